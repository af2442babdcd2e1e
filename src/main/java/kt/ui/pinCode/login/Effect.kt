package kt.ui.pinCode.login

sealed class Effect {
    //Exit
    object Back : Effect()

    //Interactor
    object ReadMsisdnAndCode : Effect()

    object Login : Effect()
    object Logout : Effect()

    //Case when it's an unsubscribe from pin code
    object DisableCode : Effect()
}
