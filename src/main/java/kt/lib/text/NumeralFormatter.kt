package kt.lib.text

import android.content.Context
import androidx.annotation.StringRes

/**
 * Форматирует строку под нужное склонение: «Дата N месяц» или «Дата N месяца» или «Дата N месяцев»
 * @param context - необходим для форматирования платформехно-зависимой строки
 * @param value - целочисленное значение, под которое идет склонение
 * @param format1ResId - idRes формата строки с плейсхолдером для целочисленного значения, скланяемый под единичное значение
 * Например, строка, в которой плейсхолдер содержит значение типа Int: "Сегодня %d день"
 * Для значения 1 в итоге получится строка: "Сегодня 1 день"
 * Для значения 11 в итоге получится строка: "Сегодня 11 дней"
 * @param format2ResId - idRes формата строки с плейсхолдером для целочисленного значения, скланяемый под значения 2-4
 * @param format3ResId - idRes формата строки с плейсхолдером для целочисленного значения, скланяемый под остальные значения
 */
fun FormatNumeral(
        context: Context,
        value: Int,
        @StringRes format1ResId: Int,
        @StringRes format2ResId: Int,
        @StringRes format3ResId: Int
) : String {
    // For negative values the remainder is negative, so they always fall to format3.
    val lastDigit = value % 10

    // Examples: 1, 21 → format1; 2, 22, 104 → format2; 11, 12, 111, 25 → format3.
    return when {
        lastDigit == 1 && value % 100 != 11 -> context.getString(format1ResId, value)
        // Excluding 10..20 keeps 12–14 (and 112–114) on format3.
        lastDigit in 2..4 && value % 100 !in 10..20 -> context.getString(format2ResId, value)
        else -> context.getString(format3ResId, value)
    }
}
