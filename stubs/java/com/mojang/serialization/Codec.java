// Stand-in for DataFixerUpper's Codec: turns values into Gson's JsonElement and back; input of the wrong shape gives no result.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

public final class Codec<A> {
    public static final Codec<Integer> INT = primitive(JsonPrimitive::isNumber, JsonPrimitive::getAsInt, JsonPrimitive::new);
    public static final Codec<Long> LONG = primitive(JsonPrimitive::isNumber, JsonPrimitive::getAsLong, JsonPrimitive::new);
    public static final Codec<String> STRING = primitive(JsonPrimitive::isString, JsonPrimitive::getAsString, JsonPrimitive::new);
    public static final Codec<Boolean> BOOL = primitive(JsonPrimitive::isBoolean, JsonPrimitive::getAsBoolean, JsonPrimitive::new);
    public static final Codec<Double> DOUBLE = primitive(JsonPrimitive::isNumber, JsonPrimitive::getAsDouble, JsonPrimitive::new);
    public static final Codec<Float> FLOAT = primitive(JsonPrimitive::isNumber, JsonPrimitive::getAsFloat, JsonPrimitive::new);

    /** Both throw on what they can't turn. */
    private final Function<A, JsonElement> encoder;
    private final Function<JsonElement, A> decoder;

    private Codec(Function<A, JsonElement> encoder, Function<JsonElement, A> decoder) {
        this.encoder = encoder;
        this.decoder = decoder;
    }

    private static <A> Codec<A> primitive(Predicate<JsonPrimitive> is, Function<JsonPrimitive, A> get,
                                          Function<A, JsonElement> put) {
        return new Codec<>(put, input -> {
            if (input instanceof JsonPrimitive primitive && is.test(primitive)) return get.apply(primitive);
            throw new IllegalArgumentException("Not a matching primitive: " + input);
        });
    }

    public static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codec<>(map -> {
            JsonObject object = new JsonObject();
            map.forEach((key, value) -> object.add(keyCodec.encoder.apply(key).getAsString(), valueCodec.encoder.apply(value)));
            return object;
        }, input -> {
            Map<K, V> map = new LinkedHashMap<>();
            input.getAsJsonObject().entrySet().forEach(entry -> map.put(
                    keyCodec.decoder.apply(new JsonPrimitive(entry.getKey())), valueCodec.decoder.apply(entry.getValue())));
            return map;
        });
    }

    public Codec<List<A>> listOf() {
        return new Codec<>(list -> {
            JsonArray array = new JsonArray();
            list.forEach(value -> array.add(encoder.apply(value)));
            return array;
        }, input -> {
            List<A> list = new ArrayList<>();
            input.getAsJsonArray().forEach(element -> list.add(decoder.apply(element)));
            return list;
        });
    }

    public <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return new Codec<>(value -> encoder.apply(from.apply(value)), input -> to.apply(decoder.apply(input)));
    }

    /**
     * The ops are ignored and input is always read as Gson JSON, where DataFixerUpper reads
     * whatever format the ops describe.
     */
    public DataResult<A> parse(JsonOps ops, JsonElement input) {
        return attempt(() -> decoder.apply(input));
    }

    public DataResult<JsonElement> encodeStart(JsonOps ops, A value) {
        return attempt(() -> encoder.apply(value));
    }

    /**
     * A thrown error or a null result gives an empty result with no message, where
     * DataFixerUpper's DataResult keeps the error text.
     */
    private static <R> DataResult<R> attempt(Supplier<R> work) {
        try {
            return new DataResult<>(Optional.ofNullable(work.get()));
        } catch (RuntimeException e) {
            return new DataResult<>(Optional.empty());
        }
    }
}
