package app.dalmedex;

public class PageTimingScript {

    /**
     * Returns five millisecond values joined by "|", in the order dns, tcp, tls, first package,
     * transfer. parseTimings depends on that count and order. secureConnectionStart is 0 without
     * TLS, which makes the tls value 0.
     */
    public static final String PAGE_TIMING_SCRIPT = "(function() { \n"
            + "  var page_dns_time = performance.timing.domainLookupEnd - performance.timing.domainLookupStart;\n"
            + "  var page_tcp_time = performance.timing.connectEnd - performance.timing.connectStart;\n"
            + "  var page_tls_time = performance.timing.secureConnectionStart > 0 ? performance.timing.connectEnd - performance.timing.secureConnectionStart : 0;\n"
            + "  var page_first_package_time = performance.timing.responseStart - performance.timing.connectStart;\n"
            + "  var page_transfer_time = performance.timing.responseEnd - performance.timing.responseStart;\n"
            + "  return page_dns_time + \"|\" + page_tcp_time + \"|\" + page_tls_time + \"|\" + page_first_package_time + \"|\" + page_transfer_time;\n"
            + "})()";


}
