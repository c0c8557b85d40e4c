package app.home.contact.list;

import app.home.user.ContactUser;

import java.util.Comparator;

public class ContactSorter {
    /**
     * Orders contacts by their shown name, ignoring case; contacts without a name go last.
     */
    public static class ContactComparator implements Comparator<ContactUser> {
        @Override
        public int compare(ContactUser a, ContactUser b) {
            String na = a.getDisplayName();
            String nb = b.getDisplayName();
            if (na == null || na.isEmpty()) return (nb == null || nb.isEmpty()) ? 0 : 1;
            if (nb == null || nb.isEmpty()) return -1;
            return na.compareToIgnoreCase(nb);
        }
    }
}
