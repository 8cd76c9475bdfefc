/*
 * Callable that sets the view model's isShowProgressDialog value to false.
 */
package com.norrilia.notecolor

private class HideProgressDialogAction(
    private val activity: MainActivity,
) : () -> Unit {
    override fun invoke() {
        activity.noteViewModel.isShowProgressDialog.value = false
    }
}
