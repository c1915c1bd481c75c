/*
 * Tests the rules of the shared second-hand store, the first id used by the publish page, and the
 * region lists that feed the address wheels. The store is the `SecondhandRepository` singleton,
 * which writes through to `KeyValueStore`. The checks read that store directly instead of going
 * through any screen.
 */
package tcxzsc;

import android.content.Intent;
import app.data.local.RegionRepository;
import app.data.local.SecondhandRepository;
import com.belrivio.secondhand.SecondhandAddActivity;
import com.torrelor.model.Listing;
import courier.Factory.Callback.KeyValueStore;
import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;

import static org.junit.Assert.*;
import static tcxzsc.SecondhandTest.listing;

/** Second-hand rules: the listing store, publishing's first id, the region data of the address wheels. */
public class SecondhandRulesTest extends AppTestBase {
    /**
     * Same singleton `SecondhandTest` uses, so listings added here live in the same store.
     */
    private static final SecondhandRepository REPO = SecondhandRepository.INSTANCE;

    @Test
    public void storeReplacesSameIdMatchesByIdOrByDescriptionWithoutIdsAndRemovesById() {
        REPO.addSecondhand(listing(1, "a"));
        REPO.addSecondhand(listing(2, "b"));
        // Adding id 1 again replaces "a" and moves the entry to the end, so the order becomes b, c
        // rather than c, b.
        REPO.addSecondhand(listing(1, "c"));
        assertEquals(List.of("b", "c"), REPO.getSecondhandList().stream().map(Listing::getDescribe).collect(Collectors.toList()));
        // The published list matches by id alone: id 2 is found even though the description
        // differs.
        assertTrue(REPO.containsSecondhand(listing(2, "x")));
        // A listing with id -1 does not match published "b" by description; the description
        // fallback only appears in the applied list below.
        assertFalse(REPO.containsSecondhand(listing(-1, "b")));
        REPO.addSecondhandApply(listing(-1, "d"));
        // Applied listings without an id (-1) match by description: "d" is found, "e" is not.
        assertTrue(REPO.containsSecondhandApply(listing(-1, "d")));
        assertFalse(REPO.containsSecondhandApply(listing(-1, "e")));
        // An id of 3 does not fall back to description, so "d" with id 3 is not found.
        assertFalse(REPO.containsSecondhandApply(listing(3, "d")));
        REPO.removeSecondhand(listing(1, "x"));
        REPO.removeSecondhand(listing(2, "x"));
        // After both removals the stored value is an empty string, not missing, since the "unset"
        // default is not returned.
        assertEquals("", KeyValueStore.INSTANCE.getString("secondhand", "unset"));
        assertTrue(REPO.getSecondhandList().isEmpty());
    }

    @Test
    public void publishingNumbersFromOneWhenNoListingIsStored() throws Exception {
        // A saved counter of 7 is ignored: with no stored listing the page starts at 1.
        KeyValueStore.INSTANCE.put("secondhand_id", 7);
        // `secondhandId` is private, so reflection reads it.
        Field id = SecondhandAddActivity.class.getDeclaredField("secondhandId");
        id.setAccessible(true);
        assertEquals(1, id.getInt(open(SecondhandAddActivity.class, new Intent())));
    }

    @Test
    public void regionListsComeFromTheAsset() {
        RegionRepository regions = RegionRepository.INSTANCE;
        assertEquals(List.of("广东省", "浙江省", "江苏省"), regions.getProvinceNames());
        // Indexes are zero-based: city index 1 lists the second province's cities.
        assertEquals(List.of("杭州市", "宁波市", "温州市"), regions.getCityNames(1));
        // Province 2, city 1 selects the third province's second city.
        assertEquals(List.of("吴中区", "姑苏区"), regions.getAreaNames(2, 1));
    }
}
