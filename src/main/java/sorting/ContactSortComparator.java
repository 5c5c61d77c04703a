package sorting;

import com.renralio.voicebook.app.feature.aicall.entity.LocalContactEntity;

import java.util.Comparator;

/**
 * Orders contacts by index letter, A to Z with the "#" group last, then by the system's sort key,
 * then by name.
 */
public class ContactSortComparator implements Comparator<LocalContactEntity> {

    @Override
    public int compare(LocalContactEntity a, LocalContactEntity b) {
        boolean aHash = "#".equals(a.getLetter());
        boolean bHash = "#".equals(b.getLetter());
        if (aHash != bHash) {
            return aHash ? 1 : -1;
        }
        int result = text(a.getLetter()).compareToIgnoreCase(text(b.getLetter()));
        if (result == 0) {
            result = text(a.getSortKey()).compareToIgnoreCase(text(b.getSortKey()));
        }
        if (result == 0) {
            result = text(a.getName()).compareTo(text(b.getName()));
        }
        return result;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
