package app.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Consumer;

import beat.server.BeatServer;

/** Test help: a server of the test's own, on the bundled data as the test changes them, that the app then calls
 *  (BeatServer.start() points the app back at the shared one). */
public final class ServerData {
    public static BeatServer serverWith(Consumer<JsonObject> change) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/beat/server/beat-data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        change.accept(data);
        Path file = Files.createTempFile("beat-data", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        BeatServer server = BeatServer.startNew(file);
        System.setProperty(BeatServer.PROPERTY, server.baseUrl());
        return server;
    }
}
