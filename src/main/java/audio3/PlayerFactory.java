/*
 * Creates the file-based player with the given completion listener.
 */
package audio3;

public class PlayerFactory {
    public static Player create(Player.CompletionListener completionListener) {
        return new FilePlayer(completionListener);
    }
}
