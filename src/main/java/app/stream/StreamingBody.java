/*
 * Supplies an Okio Sink to write a body into, plus abort.
 */
package app.stream;

import java.io.IOException;

import okio.Sink;

public interface StreamingBody {
    Sink body() throws IOException;
    void abort();
}
