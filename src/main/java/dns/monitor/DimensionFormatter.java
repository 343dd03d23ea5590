/*
 * Formats dimension index i as specName=value for LogSink.formatStat, which supplies boxed indices
 * over the spec's dimensions. A value list shorter than the spec yields an empty value, e.g. index
 * 2 of [n1, primary] for query_count gives "proto=".
 */
package dns.monitor;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.List;

final class DimensionFormatter extends Lambda implements Function1 {
    final MetricSpec spec;
    final List<String> dimensionValues;
    DimensionFormatter(MetricSpec spec, List<String> dims) { super(1); this.spec = spec; this.dimensionValues = dims; }
    @Override
    public Object invoke(Object obj) { return formatDimension(((Number) obj).intValue()); }
    public CharSequence formatDimension(int index) {
        StringBuilder append = new StringBuilder().append(spec.getDimensions().get(index)).append('=');
        String orNull = CollectionsKt.getOrNull(dimensionValues, index);
        return append.append(orNull == null ? "" : orNull).toString();
    }
}
