/*
 * Plain JUnit checks of three helpers: ContactComparator ordering, PageNameMapper dropping screen
 * class suffixes, and EventHub delivery filtered by registered keys.
 */
package app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.home.contact.list.ContactSorter;
import app.home.user.ContactUser;
import app.util2.PageNameMapper;
import e.h.j.g.EventHub;
import e.h.j.g.EventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class StartRulesTest {
    /**
     * Builds a contact from its user name, nick name and rename; any of the three may be null.
     */
    private static ContactUser contact(String name, String nick, String rename) {
        ContactUser user = new ContactUser();
        user.setUser_name(name);
        user.setNick_name(nick);
        user.setRename(rename);
        return user;
    }

    @Test
    public void contactsSortByShownNameWithNamelessLast() {
        // Each named contact fills a different name field, and the one with every field null is
        // expected to sort last.
        ContactUser nameless = contact(null, null, null);
        ContactUser bob = contact("zed", "bob", null);
        ContactUser alice = contact("yan", null, "Alice");
        List<ContactUser> list = new ArrayList<>(Arrays.asList(nameless, bob, alice));
        Collections.sort(list, new ContactSorter.ContactComparator());
        assertEquals(Arrays.asList(alice, bob, nameless), list);
    }

    @Test
    public void pageNamesDropScreenSuffixes() {
        assertEquals("HomePage", PageNameMapper.map("HomePageActivity"));
        assertEquals("Setting", PageNameMapper.map("SettingFragment"));
        // null maps to an empty string rather than throwing.
        assertEquals("", PageNameMapper.map(null));
    }

    @Test
    public void eventHubDeliversOnlyRegisteredKeys() {
        final List<Integer> got = new ArrayList<>();
        EventListener listener = (sender, key, values) -> got.add(key);
        // get returns one hub per class key; the identity check at the end shows a second call
        // gives the same hub.
        EventHub hub = EventHub.get(StartRulesTest.class);
        hub.register(listener, new int[]{629137});
        // Key 629138 was never registered, so only the 629137 send made before unregister is
        // received.
        hub.send(this, 629138);
        hub.send(this, 629137);
        hub.unregister(listener);
        hub.send(this, 629137);
        assertEquals(Collections.singletonList(629137), got);
        assertTrue(EventHub.get(StartRulesTest.class) == hub);
    }
}
