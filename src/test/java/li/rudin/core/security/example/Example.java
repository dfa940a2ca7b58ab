/*
 * Runs an interactive console over stdin that simulates separate HTTP sessions against a Weld SE
 * container. Each named session gets its own storage map, which is bound to the session context,
 * so session-scoped beans keep separate state per name. Commands log users in and out through
 * LoginService and call the restricted Documents methods, printing either the result or the denial
 * message.
 */
package li.rudin.core.security.example;

import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import li.rudin.core.security.LoginService;
import li.rudin.core.security.Restricted;
import li.rudin.core.security.user.DefaultUser;
import li.rudin.core.security.user.User;
import li.rudin.core.security.user.UserProvider;

import org.jboss.weld.context.bound.BoundLiteral;
import org.jboss.weld.context.bound.BoundSessionContext;
import org.jboss.weld.environment.se.Weld;
import org.jboss.weld.environment.se.WeldContainer;

/**
 * Plays the host: boots Weld SE and stands in for HTTP sessions, one storage map per name.
 */
public class Example {

    /**
     * The class-level rule covers read(), which has no annotation of its own; write() carries its
     * own rule, naming a role and a single user.
     */
    @Restricted(roles = "reader")
    public static class Documents {

        public String read() {
            return "read";
        }

        @Restricted(roles = "writer", users = "carol", logViolations = false)
        public String write() {
            return "written";
        }
    }

    public static void main(String[] args) {
        WeldContainer container = new Weld().initialize();
        BoundSessionContext sessions = container.select(BoundSessionContext.class, BoundLiteral.INSTANCE).get();
        Map<String, Map<String, Object>> storages = new HashMap<>();
        Map<String, Object> storage = storages.computeIfAbsent("default", name -> new HashMap<>());
        // The storage map must be associated before the context is activated; session-scoped
        // lookups fail while no context is active.
        sessions.associate(storage);
        sessions.activate();
        LoginService loginService = container.select(LoginService.class).get();
        Documents documents = container.select(Documents.class).get();
        Map<String, User> known = new HashMap<>();
        known.put("bob", new DefaultUser("bob", "", "reader"));
        known.put("carol", new DefaultUser("carol", ""));
        // An unknown name makes Map.get return null, which the login branch reports instead of
        // logging in.
        UserProvider users = known::get;

        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            // With a split limit of 2, everything after the first word stays as one argument; a
            // blank line yields an empty command that matches no branch.
            String[] words = in.nextLine().trim().split("\\s+", 2);
            String command = words[0];
            String arg = words.length > 1 ? words[1] : "";
            if (command.equals("session")) {
                // The current map is deactivated and dissociated before the next one is bound, so
                // the two sessions never share a context.
                sessions.deactivate();
                sessions.dissociate(storage);
                storage = storages.computeIfAbsent(arg, name -> new HashMap<>());
                sessions.associate(storage);
                sessions.activate();
            } else if (command.equals("login")) {
                User user = users.getUser(arg);
                if (user == null) {
                    System.out.println("no such user: " + arg);
                } else {
                    loginService.login(user);
                }
            } else if (command.equals("logout")) {
                loginService.logout();
            } else if (command.equals("whoami")) {
                // A logged-out session still returns a user here, the anonymous one, so the call
                // on me does not hit null.
                User me = loginService.getUser();
                System.out.println(me.getName() + " " + me.getRoles() + " logged in: " + loginService.isLoggedIn());
            } else if (command.equals("read") || command.equals("write")) {
                // Access denials surface as IllegalArgumentException, and printing the message
                // keeps the loop running.
                try {
                    System.out.println(command.equals("read") ? documents.read() : documents.write());
                } catch (IllegalArgumentException e) {
                    System.out.println(e.getMessage());
                }
            }
        }
        container.shutdown();
    }
}
