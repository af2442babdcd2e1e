package kt.ui.landing
