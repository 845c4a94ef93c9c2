/*
 * Adjusts fastjson's global settings. One switch makes transient fields get serialized. The other
 * registers one File handler in both the global serializer and parser configs, so a java.io.File
 * travels as a path string. Both methods change process-wide state and affect every later JSON
 * call.
 */
package me.jzn.lib.fastjsonhack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;

public class FastJsonHackUtil {
    public static final void ignoreTransient() {
        // turn off SkipTransientField so transient fields are serialized too
        JSON.DEFAULT_GENERATE_FEATURE = SerializerFeature.config(
                JSON.DEFAULT_GENERATE_FEATURE, SerializerFeature.SkipTransientField, false);
    }

    /**
     * Set by the first successful addFileProcessor call, so later calls see it non-null and
     * register nothing again.
     */
    private static FileProcessor fileProcessor;

    public static final void addFileProcessor() {
        if (null == fileProcessor) {
            try {
                fileProcessor = new FileProcessor();
                SerializeConfig.getGlobalInstance().put(File.class, fileProcessor);
                ParserConfig.getGlobalInstance().putDeserializer(File.class, fileProcessor);
            } catch (Throwable e) {
                // Any Throwable from creating or registering the handler, such as a fastjson class
                // that cannot be loaded, is rethrown as this exception.
                throw new IllegalStateException("fastjson尚未添加在classpath中");
            }
        }
    }

    /**
     * Handles File in both directions: it reads a JSON string into new File(path) and writes a
     * file as its absolute path.
     */
    private static class FileProcessor implements ObjectSerializer, ObjectDeserializer {
        @SuppressWarnings("unchecked")
        @Override
        public File deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
            // Parses the current value as a String and uses it as-is, so a relative path in the
            // JSON stays relative.
            String filepath = parser.parseObject(String.class);
            return new File(filepath);
        }

        public int getFastMatchToken() {
            return 0;
        }

        public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType) throws IOException {
            SerializeWriter out = serializer.out;
            String ret = ((File) object).getAbsolutePath();
            // Where the separator is a backslash, the path is rewritten with '/', e.g.
            // C:\data\a.txt becomes "C:/data/a.txt", so the output looks the same on every
            // platform.
            if (File.separatorChar == '\\') {
                ret = ret.replace('\\', '/');
            }
            out.writeString(ret);
        }

        /**
         * The feature flags are ignored and the path is written the same way in every case.
         */
        @Override
        public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features)
                throws IOException {
            write(serializer, object, fieldName, fieldType);
        }
    }
}
