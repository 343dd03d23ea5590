/*
 * Gives Java callers Kotlin's collection helpers as static methods. Each method forwards its
 * arguments to one helper class and returns that class's result. CollectionsKt___CollectionsKt
 * handles the per-element operations, CollectionsKt__CollectionsKt handles most list factories,
 * the index helpers and the overflow throws, and the remaining helper classes handle the rest.
 * joinTo$default returns the buffer it was given instead, and no state is kept between calls.
 */
package kotlin.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.IntRange;
import kotlin.sequences.Sequence;

/**
 * Extending CollectionsKt___CollectionsKt also makes that class's public static members reachable
 * as CollectionsKt members, alongside the overloads declared here.
 */
public final class CollectionsKt extends CollectionsKt___CollectionsKt {
    /**
     * addAll and retainAll are routed to CollectionsKt__MutableCollectionsKt rather than the
     * read-only helper class, and sortWith goes to its JVM counterpart.
     */
    public static <T> boolean addAll(Collection<? super T> collection, Iterable<? extends T> elements) {
        return CollectionsKt__MutableCollectionsKt.addAll(collection, elements);
    }

    public static <T> boolean all(Iterable<? extends T> iterable, Function1<? super T, Boolean> predicate) {
        return CollectionsKt___CollectionsKt.all(iterable, predicate);
    }

    /**
     * Java builds a generic array from the T... arguments, so callers can see an unchecked
     * generic-array warning when T is itself a generic type.
     */
    public static <T> ArrayList<T> arrayListOf(T... elements) {
        return CollectionsKt__CollectionsKt.arrayListOf(elements);
    }

    public static <T> List<T> asReversedMutable(List<T> list) {
        return CollectionsKt__ReversedViewsKt.asReversedMutable(list);
    }

    public static <T> Sequence<T> asSequence(Iterable<? extends T> iterable) {
        return CollectionsKt___CollectionsKt.asSequence(iterable);
    }

    public static <T> int collectionSizeOrDefault(Iterable<? extends T> iterable, int defaultSize) {
        return CollectionsKt__IterablesKt.collectionSizeOrDefault(iterable, defaultSize);
    }

    public static <T> boolean contains(Iterable<? extends T> iterable, T element) {
        return CollectionsKt___CollectionsKt.contains(iterable, element);
    }

    public static <T> List<T> distinct(Iterable<? extends T> iterable) {
        return CollectionsKt___CollectionsKt.distinct(iterable);
    }

    public static <T> List<T> drop(Iterable<? extends T> iterable, int n) {
        return CollectionsKt___CollectionsKt.drop(iterable, n);
    }

    public static <T> List<T> dropLast(List<? extends T> list, int n) {
        return CollectionsKt___CollectionsKt.dropLast(list, n);
    }

    public static <T> List<T> emptyList() {
        return CollectionsKt__CollectionsKt.emptyList();
    }

    public static <T> List<T> filter(Iterable<? extends T> iterable, Function1<? super T, Boolean> predicate) {
        return CollectionsKt___CollectionsKt.filter(iterable, predicate);
    }

    public static <T> List<T> filterNotNull(Iterable<? extends T> iterable) {
        return CollectionsKt___CollectionsKt.filterNotNull(iterable);
    }

    /**
     * Six operations (first, firstOrNull, last, lastOrNull, single, singleOrNull) each have an
     * Iterable and a List overload. Because List extends Iterable, Java picks the List form for
     * any argument whose static type is a List, and the Iterable form otherwise.
     */
    public static <T> T first(Iterable<? extends T> iterable) {
        return CollectionsKt___CollectionsKt.first(iterable);
    }

    public static <T> T first(List<? extends T> list) {
        return CollectionsKt___CollectionsKt.first(list);
    }

    public static <T> T firstOrNull(Iterable<? extends T> iterable) {
        return CollectionsKt___CollectionsKt.firstOrNull(iterable);
    }

    public static <T> T firstOrNull(List<? extends T> list) {
        return CollectionsKt___CollectionsKt.firstOrNull(list);
    }

    public static IntRange getIndices(Collection<?> collection) {
        return CollectionsKt__CollectionsKt.getIndices(collection);
    }

    public static <T> int getLastIndex(List<? extends T> list) {
        return CollectionsKt__CollectionsKt.getLastIndex(list);
    }

    public static <T> T getOrNull(List<? extends T> list, int index) {
        return CollectionsKt___CollectionsKt.getOrNull(list, index);
    }

    /**
     * Returns an Iterator over an Enumeration, through the JVM-specific helper class.
     */
    public static <T> Iterator<T> iterator(Enumeration<T> enumeration) {
        return CollectionsKt__IteratorsJVMKt.iterator(enumeration);
    }

    // Returns the buffer after appending into it
    public static Appendable joinTo$default(Iterable iterable, Appendable buffer, CharSequence separator,
            CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform,
            int mask, Object marker) {
        // mask and marker pass through unchanged, and each set mask bit stands for an argument
        // left at its default.
        CollectionsKt___CollectionsKt.joinTo$default(iterable, buffer, separator, prefix, postfix, limit, truncated,
                transform, mask, marker);
        return buffer;
    }

    /**
     * Every formatting argument must be supplied here, so Java callers that want to leave some of
     * them at their defaults use joinToString$default with the matching mask bits.
     */
    public static <T> String joinToString(Iterable<? extends T> iterable, CharSequence separator, CharSequence prefix,
            CharSequence postfix, int limit, CharSequence truncated,
            Function1<? super T, ? extends CharSequence> transform) {
        return CollectionsKt___CollectionsKt.joinToString(iterable, separator, prefix, postfix, limit, truncated,
                transform);
    }

    public static String joinToString$default(Iterable iterable, CharSequence separator, CharSequence prefix,
            CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object marker) {
        return CollectionsKt___CollectionsKt.joinToString$default(iterable, separator, prefix, postfix, limit,
                truncated, transform, mask, marker);
    }

    public static <T> T last(Iterable<? extends T> iterable) {
        return CollectionsKt___CollectionsKt.last(iterable);
    }

    public static <T> T last(List<? extends T> list) {
        return CollectionsKt___CollectionsKt.last(list);
    }

    public static <T> T lastOrNull(Iterable<? extends T> iterable) {
        return CollectionsKt___CollectionsKt.lastOrNull(iterable);
    }

    public static <T> T lastOrNull(List<? extends T> list) {
        return CollectionsKt___CollectionsKt.lastOrNull(list);
    }

    /**
     * A call with one non-array argument binds to this fixed-arity overload before the varargs one
     * is considered, so it goes to CollectionsKt__CollectionsJVMKt rather than
     * CollectionsKt__CollectionsKt.
     */
    public static <T> List<T> listOf(T element) {
        return CollectionsKt__CollectionsJVMKt.listOf(element);
    }

    /**
     * Calls with no arguments or with two or more can only match this varargs form.
     */
    public static <T> List<T> listOf(T... elements) {
        return CollectionsKt__CollectionsKt.listOf(elements);
    }

    public static <T> List<T> listOfNotNull(T element) {
        return CollectionsKt__CollectionsKt.listOfNotNull(element);
    }

    public static <T, R> List<R> map(Iterable<? extends T> iterable, Function1<? super T, ? extends R> transform) {
        return CollectionsKt___CollectionsKt.map(iterable, transform);
    }

    /**
     * The bound T extends Comparable<? super T> rejects, at compile time, any element type that
     * cannot compare with itself.
     */
    public static <T extends Comparable<? super T>> T minOrNull(Iterable<? extends T> iterable) {
        return CollectionsKt___CollectionsKt.minOrNull(iterable);
    }

    public static <T> List<T> minus(Iterable<? extends T> iterable, T element) {
        return CollectionsKt___CollectionsKt.minus(iterable, element);
    }

    public static <T> List<T> optimizeReadOnlyList(List<? extends T> list) {
        return CollectionsKt__CollectionsKt.optimizeReadOnlyList(list);
    }

    /**
     * The three plus overloads differ by argument types: Iterable plus one element, Collection
     * plus an Iterable, and Collection plus one element. Java's overload choice on the static
     * types decides which delegate runs.
     */
    public static <T> List<T> plus(Iterable<? extends T> iterable, T element) {
        return CollectionsKt___CollectionsKt.plus(iterable, element);
    }

    public static <T> List<T> plus(Collection<? extends T> collection, Iterable<? extends T> elements) {
        return CollectionsKt___CollectionsKt.plus(collection, elements);
    }

    public static <T> List<T> plus(Collection<? extends T> collection, T element) {
        return CollectionsKt___CollectionsKt.plus(collection, element);
    }

    public static <T> boolean retainAll(Iterable<? extends T> iterable, Function1<? super T, Boolean> predicate) {
        return CollectionsKt__MutableCollectionsKt.retainAll(iterable, predicate);
    }

    public static <T> T single(Iterable<? extends T> iterable) {
        return CollectionsKt___CollectionsKt.single(iterable);
    }

    public static <T> T single(List<? extends T> list) {
        return CollectionsKt___CollectionsKt.single(list);
    }

    public static <T> T singleOrNull(Iterable<? extends T> iterable) {
        return CollectionsKt___CollectionsKt.singleOrNull(iterable);
    }

    public static <T> T singleOrNull(List<? extends T> list) {
        return CollectionsKt___CollectionsKt.singleOrNull(list);
    }

    /**
     * Returns nothing, so any effect falls on the list passed in.
     */
    public static <T> void sortWith(List<T> list, Comparator<? super T> comparator) {
        CollectionsKt__MutableCollectionsJVMKt.sortWith(list, comparator);
    }

    public static <T extends Comparable<? super T>> List<T> sorted(Iterable<? extends T> iterable) {
        return CollectionsKt___CollectionsKt.sorted(iterable);
    }

    public static <T> List<T> takeLast(List<? extends T> list, int n) {
        return CollectionsKt___CollectionsKt.takeLast(list, n);
    }

    // The delegate always throws; the trailing throw only satisfies the compiler
    public static void throwCountOverflow() {
        CollectionsKt__CollectionsKt.throwCountOverflow();
        // Reaching throw null would raise a NullPointerException, since Java throws that for a
        // null operand.
        throw null;
    }

    // The delegate always throws; the trailing throw only satisfies the compiler
    public static void throwIndexOverflow() {
        CollectionsKt__CollectionsKt.throwIndexOverflow();
        throw null;
    }

    /**
     * The parameter is a Collection<Integer>, so the int values come from unboxing its elements.
     */
    public static int[] toIntArray(Collection<Integer> collection) {
        return CollectionsKt___CollectionsKt.toIntArray(collection);
    }

    public static <T> List<T> toList(Iterable<? extends T> iterable) {
        return CollectionsKt___CollectionsKt.toList(iterable);
    }

    /**
     * toSet and toMutableSet both declare Set as their return type here, so Java code cannot tell
     * their results apart by type.
     */
    public static <T> Set<T> toMutableSet(Iterable<? extends T> iterable) {
        return CollectionsKt___CollectionsKt.toMutableSet(iterable);
    }

    public static <T> Set<T> toSet(Iterable<? extends T> iterable) {
        return CollectionsKt___CollectionsKt.toSet(iterable);
    }

    /**
     * Each IndexedValue pairs one element with its position in the iteration.
     */
    public static <T> Iterable<IndexedValue<T>> withIndex(Iterable<? extends T> iterable) {
        return CollectionsKt___CollectionsKt.withIndex(iterable);
    }

    /**
     * Both iterables go to the delegate as given, and each entry in the result is a kotlin.Pair
     * holding one element from each side.
     */
    public static <T, R> List<Pair<T, R>> zip(Iterable<? extends T> iterable, Iterable<? extends R> other) {
        return CollectionsKt___CollectionsKt.zip(iterable, other);
    }
}
