package ro.ralbenex.android.components;

/**
 * Has no members; it is used only as the constructor parameter type of
 * AccountSwitchFailedListener, which does not keep it.
 */
class AccountSwitchHost {
}
