// Part of the stand-in for the app's server (stubs/standin): the contract of one area of the app.
package standin;

import com.google.gson.JsonObject;

/**
 * One area of the app's server (sign-in, profile, orders, ...), written in its own class with its
 * own seed, so that areas are added without touching each other's files.
 *
 * <p>To add an area: write a class that implements this interface, put its seed (if it needs one)
 * in {@code stubs/standin/<name>.json}, and add one line for it to {@code StandInServer.AREAS}.
 */
public interface Area {

    /**
     * The seed's name: the state is read from {@code /standin/<name>.json} on the class path
     * ({@code stubs/standin/<name>.json} in the tree).
     */
    String name();

    /**
     * Throws away this area's state and builds it again from the seed; an empty object when the
     * seed file is missing. Called when the server starts and on every {@link StandInServer#reset()}.
     */
    void load(JsonObject seed);

    /**
     * Adds this area's routes with {@link StandInServer#route}. Called once, when the server starts.
     */
    void register(StandInServer server);
}
