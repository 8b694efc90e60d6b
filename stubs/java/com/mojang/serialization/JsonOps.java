// Stand-in for DataFixerUpper's JsonOps: names Gson's JsonElement as the format; the stand-in Codec does the work.
package com.mojang.serialization;

public final class JsonOps {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {
    }
}
