package info.techno.textgramapp.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import info.techno.textgramapp.model.DBModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBPhotoTest {

    private static DBModel model(byte... image) {
        DBModel model = new DBModel();
        model.setImage(image);
        return model;
    }

    @Test
    public void insertSelectUpdateDelete() throws Exception {
        DBPhoto db = new DBPhoto(RuntimeEnvironment.getApplication());
        long a = db.insert(model((byte) 1, (byte) 2));
        long b = db.insert(model((byte) 3));
        assertEquals(2, db.selectAll(false, null).size());

        List<DBModel> where = db.selectAll(false, "ID = ?", String.valueOf(b));
        assertEquals(1, where.size());
        assertEquals(b, where.get(0).getId());
        assertArrayEquals(new byte[] {3}, where.get(0).getImage());
        List<DBModel> full = db.selectAll(true, "SELECT * FROM PHOTOCAKE WHERE ID = " + a, "ignored");
        assertArrayEquals(new byte[] {1, 2}, full.get(0).getImage());

        assertEquals(1, db.updateById(model((byte) 9), "ID = ?", String.valueOf(a)));
        assertEquals(0, db.updateById(model((byte) 7), "ID = ?", "999"));
        assertArrayEquals(new byte[] {9}, db.selectAll(false, "ID = ?", String.valueOf(a)).get(0).getImage());
        assertArrayEquals(new byte[] {3}, db.selectAll(false, "ID = ?", String.valueOf(b)).get(0).getImage());

        assertEquals(1, db.deleteById("PHOTOCAKE", "ID = ?", String.valueOf(a)));
        assertEquals(0, db.deleteById("PHOTOCAKE", "ID = ?", String.valueOf(a)));
        assertEquals(b, db.selectAll(false, null).get(0).getId());
    }
}
