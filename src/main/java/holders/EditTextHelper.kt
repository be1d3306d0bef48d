package holders

import android.widget.EditText

/** Holds the edit text a helper works on. */
class EditTextHelper(@JvmField val view: EditText)
