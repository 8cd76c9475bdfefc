/*
 * Static helpers that read and write Int and String values in the private preferences file named
 * "sp". Each call fetches that file anew.
 */
package com.norrilia.notecolor.utils

import android.content.Context
import android.content.SharedPreferences

class HelperClass {
    companion object {
        fun save_INT(
            mContext: Context,
            key: String?, value: Int
        ): Boolean {

            val mSharedPreferences: SharedPreferences =
                mContext.getSharedPreferences("sp", Context.MODE_PRIVATE)
            val editor = mSharedPreferences.edit()
            editor.putInt(key, value)

            // commit writes synchronously on the calling thread and returns false if the write
            // failed, and that result is passed back to the caller.
            return editor.commit()
        }

        fun get_INT(
            mContext: Context,
            key: String?, defaultval: Int
        ): Int {

            val preferences = mContext.getSharedPreferences(
                "sp",
                Context.MODE_PRIVATE
            )

            // Returns defaultval when the key is absent. If a value of another type is stored
            // under the same key, getInt throws ClassCastException.
            return preferences.getInt(key, defaultval)
        }

        fun save_STRING(
            mContext: Context,
            key: String?, value: String?
        ): Boolean {
            val mSharedPreferences: SharedPreferences =
                mContext.getSharedPreferences("sp", Context.MODE_PRIVATE)
            val editor = mSharedPreferences.edit()
            // A null value removes the key, so a later get_STRING call returns its default.
            editor.putString(key, value)

            return editor.commit()
        }

        fun get_STRING(
            mContext: Context,
            key: String?, defaultval: String?
        ): String? {

            val preferences = mContext.getSharedPreferences(
                "sp",
                Context.MODE_PRIVATE
            )

            return preferences.getString(key, defaultval)
        }
    }
}
