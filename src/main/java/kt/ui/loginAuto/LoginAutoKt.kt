package kt.ui.loginAuto
