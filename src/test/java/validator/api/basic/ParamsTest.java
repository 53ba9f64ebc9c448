/*
 * Checks what each put variant leaves in the map that Params exposes. Required entries always
 * appear: null strings, arrays and collections turn into "", and arrays and collections are joined
 * with commas. Options are dropped when empty or equal to their default, where a single-argument
 * option's default is zero or empty.
 */
package validator.api.basic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ParamsTest {

    @Test
    public void keepsRequiredValuesAndDropsEmptyOrDefaultOptions() {
        Params params = new Params();
        // Taken before any put, yet compared after them all, so the test also requires the map to
        // reflect later puts.
        Map<String, Object> map = params.getMap();
        // The cast selects the String overload; the expected value is "".
        params.putRequired("s", (String) null);
        params.putOption("emptyOption", "");
        params.putOption("so", "x");
        params.putRequired("b", false);
        // The third argument is the default; true equals it, so the key is absent, while "bo"
        // below differs and is kept.
        params.putOption("sameAsDefault", true, true);
        params.putOption("bo", true, false);
        params.putRequired("i", 0);
        // A one-argument option of 0 is dropped, just like "defaultDouble" with 0.0.
        params.putOption("zero", 0);
        // 0 differs from the given default 5, so it is kept even though a bare 0 option is not.
        params.putOption("io", 0, 5);
        params.putRequired("l", 0L);
        params.putOption("defaultLong", 7L, 7L);
        params.putOption("lo", 3L);
        params.putRequired("d", 0.0);
        params.putOption("defaultDouble", 0.0);
        // 0.1 + 0.2 is 0.30000000000000004, not 0.3, so the option is kept; the expected map uses
        // the same sum.
        params.putOption("do", 0.1 + 0.2, 0.3);
        // A null element is written as the text null, giving "a,null".
        params.putRequired("a", new String[]{"a", null});
        params.putOption("emptyArray", new String[0]);
        params.putRequired("noArray", (String[]) null);
        params.putRequired("c", Arrays.asList("x", "y"));
        // An empty array or collection option is dropped, while a null one given as required
        // becomes "".
        params.putOption("emptyCollection", Collections.<String>emptyList());
        params.putRequired("noCollection", (Collection<String>) null);

        Map<String, Object> expected = new HashMap<>();
        expected.put("s", "");
        expected.put("so", "x");
        expected.put("b", false);
        expected.put("bo", true);
        expected.put("i", 0);
        expected.put("io", 0);
        expected.put("l", 0L);
        expected.put("lo", 3L);
        expected.put("d", 0.0);
        expected.put("do", 0.1 + 0.2);
        expected.put("a", "a,null");
        expected.put("noArray", "");
        expected.put("c", "x,y");
        expected.put("noCollection", "");
        // Map equality ignores order but compares value types, so Integer 0 under "i" would not
        // match Long 0L under "l".
        assertEquals(expected, map);
    }
}
