/*
 * Uses reflection to check the packing rules of the id constants in R: outside styleable, every id
 * is distinct, has package byte 0x7f, and shares one type byte (bits 16 to 23) with the others in
 * its nested class. The second test ties each styleable int constant to the array its name
 * prefixes and checks the slot it indexes against the matching attr id. It then requires every
 * array slot to be named exactly once.
 */
package com.az.pixart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class RTest {

    @Test
    public void idsAreUniqueAndFollowThePackageAndTypeScheme() throws Exception {
        Map<Integer, String> seen = new HashMap<>();
        for (Class<?> type : R.class.getDeclaredClasses()) {
            // styleable holds int arrays and small index constants rather than packed ids, so the
            // id checks would not apply.
            if (type == R.styleable.class) {
                continue;
            }
            // The first field's type byte sets the expected value for the rest of this class.
            Integer typeByte = null;
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                String name = type.getSimpleName() + "." + field.getName();
                assertNull(name + " repeats an id", seen.put(id, name));
                // For example, 0x7f020001 >>> 24 gives 0x7f.
                assertEquals(name + " package byte", 0x7f, id >>> 24);
                if (typeByte == null) {
                    typeByte = (id >>> 16) & 0xff;
                }
                assertEquals(name + " type byte", (int) typeByte, (id >>> 16) & 0xff);
            }
        }
    }

    @Test
    public void styleableIndexesNameEachSlotOfTheirArrayOnce() throws Exception {
        Map<String, int[]> arrays = new HashMap<>();
        Map<String, int[]> namedCount = new HashMap<>();
        for (Field field : R.styleable.class.getFields()) {
            if (field.getType() == int[].class) {
                int[] attrs = (int[]) field.get(null);
                arrays.put(field.getName(), attrs);
                namedCount.put(field.getName(), new int[attrs.length]);
            }
        }
        for (Field field : R.styleable.class.getFields()) {
            if (field.getType() != int.class) {
                continue;
            }
            String name = field.getName();
            String array = null;
            for (String candidate : arrays.keySet()) {
                // The longest prefix wins, so with arrays A and A_B, the field A_B_x resolves to
                // A_B with attr x.
                if (name.startsWith(candidate + "_") && (array == null || candidate.length() > array.length())) {
                    array = candidate;
                }
            }
            assertNotNull(name + " names no array", array);
            String attr = name.substring(array.length() + 1);
            int index = field.getInt(null);
            int slot = arrays.get(array)[index];
            // Attributes from the android namespace are not in R.attr, so only their package byte
            // 0x01 is checked.
            if (attr.startsWith("android_")) {
                assertEquals(name + " package byte", 0x01, slot >>> 24);
            } else {
                assertEquals(name, R.attr.class.getField(attr).getInt(null), slot);
            }
            // Any slot whose count is not 1 fails the loop below, whether no constant or two
            // constants name it.
            namedCount.get(array)[index]++;
        }
        for (Map.Entry<String, int[]> entry : namedCount.entrySet()) {
            for (int i = 0; i < entry.getValue().length; i++) {
                assertEquals(entry.getKey() + "[" + i + "] index constants", 1, entry.getValue()[i]);
            }
        }
    }
}
