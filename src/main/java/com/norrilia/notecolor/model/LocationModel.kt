/*
 * A Room table of coordinates; an entry inserted with id 0 gets a new id from Room.
 */
package com.norrilia.notecolor.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class LocationModel(
    @PrimaryKey(autoGenerate = true) val id: Int,
    val lat: Double,
    val lng: Double
)
