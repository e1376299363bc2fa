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
        if (Validator.isEmpty(jid))
            return null;

        try {
            // Not found and a failed query both return null, so callers cannot tell the two apart.
            contact = realm.a(ContactData.class).a("jid", jid).d();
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
        contacts = (Validator.isEmpty(searchKey)) ? realm.a(ContactData.class) :
                realm.a(ContactData.class).c("name", searchKey, Case.INSENSITIVE).a().
                        c("email", searchKey, Case.INSENSITIVE);

        return contacts.c().h().a("isUserDeleted", false).a("active", 1).c().a("name");
    }

    /**
     * Function to clear complete contacts table from local db
     */

    public void clearContacts() {
        try {
            if (!realm.a()) {
                realm.b();
            }
            // This delete sits inside the try, so a failure is only logged and the finally block
            // still runs.
            realm.b(ContactData.class);

        } catch (Exception e) {
            LogUtil.error("RCC", e.toString());

        } finally {

            if (!realm.k())
                realm.c();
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

        try {
            if (!realm.a()) {
                realm.b();
            }
            realm.b(contact);
        } catch (Exception e) {
            LogUtil.error("RCC", e.toString());

        } finally {
            if (!realm.k())
                realm.c();

        }
    }

    //--------------------------------------------------------------------Contact Methods End----------------------------------------------------------------------------
}
