/*
 * Stores a note as a Room row and lets it pass between components as a Parcelable. writeToParcel
 * and CREATOR.createFromParcel must handle all thirteen fields in the same order and with the same
 * encodings, so a new field has to go in at the same position in both.
 */
package com.norrilia.notecolor.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A note (type 0) or a checklist (type 1). The description holds the body, or one entry per
 * checklist item.
 */
@Entity(tableName = "Note")
data class Note(
    @PrimaryKey(autoGenerate = true) val id: Int,
    val type: Int,
    var title: String,
    val description: ArrayList<String>,
    val date: String,
    var location: String?,
    var lat: Double?,
    var lng: Double?,
    val isDeleted: Boolean,
    val deletionTimestamp: Long?,
    var isReminder: Boolean,
    val noteStyle: String? = null,
    var isLocationReminderOn: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(type)
        parcel.writeString(title)
        parcel.writeStringList(description)
        parcel.writeString(date)
        parcel.writeString(location)
        // writeValue records the value's type along with it, so a null coordinate reads back as
        // null rather than 0.0.
        parcel.writeValue(lat)
        parcel.writeValue(lng)
        // Booleans go as 1 or 0; reading treats only 1 as true.
        parcel.writeInt(if (isDeleted) 1 else 0)
        parcel.writeValue(deletionTimestamp)
        parcel.writeInt(if (isReminder) 1 else 0)
        parcel.writeString(noteStyle)
        parcel.writeInt(if (isLocationReminderOn) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Note> {
        /**
         * Reads in exactly the write order. A null title or date becomes an empty string, while
         * location and noteStyle stay nullable.
         */
        override fun createFromParcel(parcel: Parcel): Note = Note(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString() ?: "",
            ArrayList<String>().also { parcel.readStringList(it) },
            parcel.readString() ?: "",
            parcel.readString(),
            parcel.readValue(Double::class.java.classLoader) as Double?,
            parcel.readValue(Double::class.java.classLoader) as Double?,
            parcel.readInt() == 1,
            parcel.readValue(Long::class.java.classLoader) as Long?,
            parcel.readInt() == 1,
            parcel.readString(),
            parcel.readInt() == 1
        )

        override fun newArray(size: Int): Array<Note?> = arrayOfNulls(size)
    }
}
