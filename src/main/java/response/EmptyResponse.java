package response;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Data of the calls whose envelope carries nothing the app reads (AMResponse&lt;EmptyResponse&gt;):
 * whatever the server puts in data is skipped.
 */
@JsonAdapter(EmptyResponse.Adapter.class)
public class EmptyResponse {

    static class Adapter extends TypeAdapter<EmptyResponse> {
        @Override
        public void write(JsonWriter out, EmptyResponse value) throws IOException {
            out.nullValue();
        }

        @Override
        public EmptyResponse read(JsonReader in) throws IOException {
            in.skipValue();
            return new EmptyResponse();
        }
    }
}
