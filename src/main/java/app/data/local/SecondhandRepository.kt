/*
 * Keeps two locally stored lists of Listing objects, saved as Gson JSON under the KeyValueStore
 * keys secondhand and secondhandApply, with matching add, contains and save operations for each.
 * Every operation reads the whole list, changes it in memory and writes the whole list back, so no
 * state is held between calls. Entries are identified by id, with -1 marking an entry that has
 * none.
 */
package app.data.local

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrelor.model.Listing
import courier.Factory.Callback.KeyValueStore

object SecondhandRepository {

    /**
     * Acts as an upsert: every stored entry with the same id is dropped and the item appended, so
     * an updated listing moves to the end. With id -1 this also drops all other id-less entries.
     */
    fun addSecondhand(item: Listing) {
        val listings = getSecondhandList()
        val iterator = listings.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().id == item.id) {
                iterator.remove()
            }
        }
        listings.add(item)
        saveSecondhandList(listings)
    }

    fun containsSecondhandApply(info: Listing): Boolean {
        val listings = getSecondhandApplyList()
        for (listing in listings) {
            // A real id decides the match on its own; describe is compared only when both sides
            // have id -1, so an id-less info never matches an entry that has an id.
            if (listing.id != -1 && listing.id == info.id) {
                return true
            }
            // entries without an id are matched by their description
            if (listing.id == -1 && info.id == -1 && listing.describe == info.describe) {
                return true
            }
        }
        return false
    }

    fun removeSecondhand(item: Listing) {
        val listings = getSecondhandList()
        val iterator = listings.iterator()
        while (iterator.hasNext()) {
            // Removes every entry sharing the id, not just the first; an item with id -1 therefore
            // clears all id-less entries.
            if (iterator.next().id == item.id) {
                iterator.remove()
            }
        }
        saveSecondhandList(listings)
    }

    @JvmStatic
    fun getSecondhandList(): ArrayList<Listing> {
        val json: String = KeyValueStore.getString("secondhand")
        // A null or empty string, including the empty string the save methods write for an empty
        // list, yields a fresh empty list rather than null.
        if (TextUtils.isEmpty(json)) {
            return ArrayList()
        }
        val listType = object : TypeToken<List<Listing>>() {}.type
        return Gson().fromJson(json, listType) as ArrayList<Listing>
    }

    @JvmStatic
    fun getSecondhandApplyList(): ArrayList<Listing> {
        val json: String = KeyValueStore.getString("secondhandApply")
        if (TextUtils.isEmpty(json)) {
            return ArrayList()
        }
        val listType = object : TypeToken<List<Listing>>() {}.type
        return Gson().fromJson(json, listType) as ArrayList<Listing>
    }

    fun saveSecondhandList(list: List<Listing>) {
        // An empty list is stored as an empty string, which getSecondhandList reads back as an
        // empty list.
        if (list.isEmpty()) {
            KeyValueStore.putString("secondhand", "")
        } else {
            val json = Gson().toJson(list)
            KeyValueStore.putString("secondhand", json)
        }
    }

    fun saveSecondhandApplyList(list: List<Listing>) {
        if (list.isEmpty()) {
            KeyValueStore.putString("secondhandApply", "")
        } else {
            val json = Gson().toJson(list)
            KeyValueStore.putString("secondhandApply", json)
        }
    }

    fun addSecondhandApply(item: Listing) {
        val listings = getSecondhandApplyList()
        val iterator = listings.iterator()
        while (iterator.hasNext()) {
            // Same replace-then-append rule as addSecondhand, applied to the apply list.
            if (iterator.next().id == item.id) {
                iterator.remove()
            }
        }
        listings.add(item)
        saveSecondhandApplyList(listings)
    }

    fun containsSecondhand(info: Listing): Boolean {
        // Same matching rule as containsSecondhandApply, checked against the secondhand list.
        val listings = getSecondhandList()
        for (listing in listings) {
            if (listing.id != -1 && listing.id == info.id) {
                return true
            }
            // entries without an id are matched by their description
            if (listing.id == -1 && info.id == -1 && listing.describe == info.describe) {
                return true
            }
        }
        return false
    }
}
