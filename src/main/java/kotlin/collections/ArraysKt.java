/*
 * Gives Java callers Kotlin's array helpers as static methods. Each method passes its arguments
 * unchanged to ArraysKt___ArraysKt (which the class also extends) or to ArraysKt___ArraysJvmKt,
 * and hands back the delegate's result where there is one, except copyInto$default, which returns
 * the destination it was given. No state is kept, so calls need no particular order.
 */
package kotlin.collections;

import java.util.Comparator;
import java.util.List;
import java.util.Set;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

/**
 * Because the class extends ArraysKt___ArraysKt, that class's public static members can also be
 * reached through ArraysKt, alongside the overloads declared here.
 */
public final class ArraysKt extends ArraysKt___ArraysKt {
    /**
     * A separate overload is needed because int[] is not a T[], and the elements come back boxed
     * as Integer.
     */
    public static List<Integer> asList(int[] array) {
        return ArraysKt___ArraysJvmKt.asList(array);
    }

    public static <T> List<T> asList(T[] array) {
        return ArraysKt___ArraysJvmKt.asList(array);
    }

    public static <T> Sequence<T> asSequence(T[] array) {
        return ArraysKt___ArraysKt.asSequence(array);
    }

    public static <T> boolean contains(T[] array, T element) {
        return ArraysKt___ArraysKt.contains(array, element);
    }

    // Returns the destination array after copying into it
    public static Object[] copyInto$default(Object[] array, Object[] destination, int destinationOffset,
            int startIndex, int endIndex, int mask, Object marker) {
        // The delegate's return value is dropped. mask and marker are handed on untouched, and
        // each set bit of mask marks an argument the delegate should replace with its default.
        ArraysKt___ArraysJvmKt.copyInto$default(array, destination, destinationOffset, startIndex, endIndex, mask,
                marker);
        return destination;
    }

    public static <T> void fill(T[] array, T element, int fromIndex, int toIndex) {
        ArraysKt___ArraysJvmKt.fill(array, element, fromIndex, toIndex);
    }

    public static void fill$default(Object[] array, Object element, int fromIndex, int toIndex, int mask,
            Object marker) {
        // Passes mask and marker through in the same way as copyInto$default, but returns nothing.
        ArraysKt___ArraysJvmKt.fill$default(array, element, fromIndex, toIndex, mask, marker);
    }

    public static <T> T first(T[] array) {
        return ArraysKt___ArraysKt.first(array);
    }

    public static <T> T firstOrNull(T[] array) {
        return ArraysKt___ArraysKt.firstOrNull(array);
    }

    public static <T> int getLastIndex(T[] array) {
        return ArraysKt___ArraysKt.getLastIndex(array);
    }

    /**
     * The result is a boxed Integer that can be null, so unboxing it straight into an int throws a
     * NullPointerException when it is null.
     */
    public static Integer getOrNull(int[] array, int index) {
        return ArraysKt___ArraysKt.getOrNull(array, index);
    }

    public static <T> int indexOf(T[] array, T element) {
        return ArraysKt___ArraysKt.indexOf(array, element);
    }

    public static String joinToString$default(Object[] array, CharSequence separator, CharSequence prefix,
            CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object marker) {
        return ArraysKt___ArraysKt.joinToString$default(array, separator, prefix, postfix, limit, truncated,
                transform, mask, marker);
    }

    public static <T> T last(T[] array) {
        return ArraysKt___ArraysKt.last(array);
    }

    public static <T, R> List<R> map(T[] array, Function1<? super T, ? extends R> transform) {
        return ArraysKt___ArraysKt.map(array, transform);
    }

    /**
     * Returns a primitive char, unlike the object-array overload below.
     */
    public static char single(char[] array) {
        return ArraysKt___ArraysKt.single(array);
    }

    public static <T> T single(T[] array) {
        return ArraysKt___ArraysKt.single(array);
    }

    public static <T> T singleOrNull(T[] array) {
        return ArraysKt___ArraysKt.singleOrNull(array);
    }

    public static <T> List<T> sortedWith(T[] array, Comparator<? super T> comparator) {
        return ArraysKt___ArraysKt.sortedWith(array, comparator);
    }

    /**
     * Nine toList overloads cover object arrays and each of the eight primitive array types. Java
     * picks one by the argument's static type, so an Integer[] goes to the T[] form and an int[]
     * to the int[] form, and both yield a List<Integer>.
     */
    public static List<Byte> toList(byte[] array) {
        return ArraysKt___ArraysKt.toList(array);
    }

    public static List<Character> toList(char[] array) {
        return ArraysKt___ArraysKt.toList(array);
    }

    public static List<Double> toList(double[] array) {
        return ArraysKt___ArraysKt.toList(array);
    }

    public static List<Float> toList(float[] array) {
        return ArraysKt___ArraysKt.toList(array);
    }

    public static List<Integer> toList(int[] array) {
        return ArraysKt___ArraysKt.toList(array);
    }

    public static List<Long> toList(long[] array) {
        return ArraysKt___ArraysKt.toList(array);
    }

    public static <T> List<T> toList(T[] array) {
        return ArraysKt___ArraysKt.toList(array);
    }

    public static List<Short> toList(short[] array) {
        return ArraysKt___ArraysKt.toList(array);
    }

    public static List<Boolean> toList(boolean[] array) {
        return ArraysKt___ArraysKt.toList(array);
    }

    public static <T> Set<T> toSet(T[] array) {
        return ArraysKt___ArraysKt.toSet(array);
    }

    public static <T> Iterable<IndexedValue<T>> withIndex(T[] array) {
        return ArraysKt___ArraysKt.withIndex(array);
    }

    public static <T, R> List<Pair<T, R>> zip(T[] array, R[] other) {
        return ArraysKt___ArraysKt.zip(array, other);
    }
}
