package com.taltatro.securemessengerr.chat.realm;

import com.taltatro.securemessengerr.util.LogUtil;
import com.taltatro.securemessengerr.util.Validator;
import com.taltatro.securemessengerr.network.response.contacts.ContactData;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.List;

/**
 * Each instance keeps the Realm from RealmHelper it got at construction and uses it for every
 * call.
 */
public class ContactRealmController {
    /**
     * Log tag
     */
    private final String tag = "RealmControllerGroup";
    /**
     * Main initial realm variable
     */
    public Realm realm;

    /**
     * Class constructor
     */
    public ContactRealmController() {
        this.realm = RealmHelper.getRealm();
    }

    //--------------------------------------------------------------------Contact Methods Start---------------------------------------------------------------------------

    /***
     * Function to find specific contact in local db by jid
     *
     * @param jid String user id
     * @return ContactData user's contact data
     */
    public ContactData findContact(String jid) {
        ContactData contact;
        // An empty jid returns null without querying.
        if (Validator.isBlank(jid))
            return null;

        try {
            // Not found and a failed query both return null, so callers cannot tell the two apart.
            contact = realm.where(ContactData.class).equalTo("jid", jid).findFirst();
        } catch (Exception e) {
            LogUtil.error("RCC", e.toString());
            return null;
        }
        return contact;
    }

    /**
     * Function to search specific users by name or email in local db contact table
     *
     * @param searchKey String name or email
     * @return RealmResults<ContactData> found contacts
     */
    public RealmResults<ContactData> searchContacts(String searchKey, List<String> busyUsers) {
        RealmQuery<ContactData> contacts;
        // An empty search key leaves the query unfiltered, so the chained conditions below still
        // apply to every contact.
        contacts = (Validator.isBlank(searchKey)) ? realm.where(ContactData.class) :
                realm.where(ContactData.class).contains("name", searchKey, Case.INSENSITIVE).or().
                        contains("email", searchKey, Case.INSENSITIVE);

        return contacts.findAll().where().equalTo("isUserDeleted", false).equalTo("active", 1).findAll().sort("name");
    }

    /**
     * Function to clear complete contacts table from local db
     */

    public void clearContacts() {
        boolean ownsTransaction = false;
        try {
            if (!realm.isInTransaction()) {
                realm.beginTransaction();
                ownsTransaction = true;
            }
            // This delete sits inside the try, so a failure is only logged and the finally block
            // still runs.
            realm.delete(ContactData.class);

        } catch (Exception e) {
            LogUtil.error("RCC", e.toString());

        } finally {

            if (ownsTransaction && !realm.isClosed())
                realm.commitTransaction();
        }
    }

    /**
     * Function to save contact in local db
     *
     * @param contact ContactData contact data object
     */
    public void saveContact(ContactData contact) {

        // A null contact is ignored; nothing is written.
        if (contact == null)
            return;

        boolean ownsTransaction = false;
        try {
            if (!realm.isInTransaction()) {
                realm.beginTransaction();
                ownsTransaction = true;
            }
            realm.insertOrUpdate(contact);
        } catch (Exception e) {
            LogUtil.error("RCC", e.toString());

        } finally {
            if (ownsTransaction && !realm.isClosed())
                realm.commitTransaction();

        }
    }

    //--------------------------------------------------------------------Contact Methods End----------------------------------------------------------------------------
}
