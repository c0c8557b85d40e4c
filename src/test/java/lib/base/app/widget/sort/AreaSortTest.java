/*
 * Checks that PinyinConverter turns a Chinese place name into lowercase pinyin and keeps a Latin
 * name as it is. It also checks that PinyinComparator orders SortModel items by their sort
 * letters, with "#" after the letters.
 */
package lib.base.app.widget.sort;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class AreaSortTest {

    /**
     * Sets only the name and the sort letter; nothing else is set for the sort test.
     */
    private static SortModel model(String name, String letter) {
        SortModel m = new SortModel();
        m.setName(name);
        m.setSortLetters(letter);
        return m;
    }

    @Test
    public void chineseNamesAreSpelledInPinyinAndOthersKept() {
        assertEquals("beijing", PinyinConverter.getInstance().getPinyin("北京"));
        assertEquals("Paris", PinyinConverter.getInstance().getPinyin("Paris"));
    }

    @Test
    public void namesSortByLetterWithHashLast() {
        List<SortModel> list = new ArrayList<>();
        list.add(model("#1", "#"));
        list.add(model("Zurich", "Z"));
        list.add(model("Berlin", "B"));
        // "#1" is added first but must end up last, with B before Z.
        Collections.sort(list, new PinyinComparator());
        assertEquals("Berlin", list.get(0).getName());
        assertEquals("Zurich", list.get(1).getName());
        assertEquals("#1", list.get(2).getName());
    }
}
