/*
 * Checks two FastJsonHackUtil settings together. After addFileProcessor and ignoreTransient,
 * serializing a Holder writes its File as an absolute path with forward slashes and still writes
 * the transient note. Parsing that JSON back into Holder gives the absolute File.
 */
package me.jzn.lib.fastjsonhack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;

public class FastJsonHackUtilTest {
    public static class Holder {
        public File file;
        public transient String note;
    }

    @Test
    public void filesTravelAsAbsolutePathsAndTransientFieldsAreWritten() {
        // Both settings are applied before the first toJSONString call, because every assertion
        // below depends on how that call serializes Holder.
        FastJsonHackUtil.addFileProcessor();
        FastJsonHackUtil.ignoreTransient();
        Holder h = new Holder();
        h.file = new File("data/a.txt");
        h.note = "kept";

        String json = JSON.toJSONString(h);
        JSONObject jo = JSON.parseObject(json);
        // Backslashes become '/' only in the expected value. On Windows, an absolute path like
        // C:\w\data\a.txt is therefore expected as C:/w/data/a.txt; elsewhere the path is
        // unchanged.
        assertEquals(h.file.getAbsolutePath().replace('\\', '/'), jo.getString("file"));
        assertEquals("kept", jo.getString("note"));
        // The File read back is built from the absolute path in the JSON. So it must equal the
        // absolute form of h.file, not the relative data/a.txt it was created with.
        assertEquals(h.file.getAbsoluteFile(), JSON.parseObject(json, Holder.class).file);
    }
}
