/*
 * Tests the login service and the restriction rules inside a Weld JUnit container with session
 * scope active. The first test covers the login, logout and serialization states; the second walks
 * users with different roles through Documents.
 */
package li.rudin.core.security.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.enterprise.context.SessionScoped;
import javax.inject.Inject;

import li.rudin.core.security.LoginService;
import li.rudin.core.security.example.Example.Documents;
import li.rudin.core.security.user.DefaultUser;

import org.jboss.weld.environment.se.Weld;
import org.jboss.weld.junit5.EnableWeld;
import org.jboss.weld.junit5.WeldInitiator;
import org.jboss.weld.junit5.WeldSetup;
import org.junit.jupiter.api.Test;

@EnableWeld
class SecurityTest {

    @WeldSetup
    WeldInitiator weld = WeldInitiator.from(new Weld()).activate(SessionScoped.class).build();

    @Inject
    LoginService loginService;

    @Inject
    Documents documents;

    @Test
    void loginAndLogoutSwitchTheUser() throws Exception {
        // Before any login, the service hands back the shared anonymous instance rather than null.
        assertSame(LoginServiceImpl.ANONYMOUS_USER, loginService.getUser());
        assertFalse(loginService.isLoggedIn());

        DefaultUser bob = new DefaultUser("bob", "", "reader");
        loginService.login(bob);
        assertSame(bob, loginService.getUser());
        assertTrue(loginService.isLoggedIn());

        loginService.logout();
        assertSame(LoginServiceImpl.ANONYMOUS_USER, loginService.getUser());

        // A serialization round trip of a fresh instance must restore a logged-out service.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(new LoginServiceImpl());
        LoginService restored = (LoginService) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertFalse(restored.isLoggedIn());
    }

    @Test
    void onlyListedRolesOrUsersPass() {
        assertEquals("User: anonymous is not authorized for: " + Documents.class.getName() + ".read",
                assertThrows(IllegalArgumentException.class, documents::read).getMessage());

        // bob holds reader, so read passes, but write needs the writer role or the name carol.
        loginService.login(new DefaultUser("bob", "", "reader"));
        assertEquals("read", documents.read());
        assertThrows(IllegalArgumentException.class, documents::write);

        // carol has no roles and passes write only because her name is listed.
        loginService.login(new DefaultUser("carol", ""));
        assertEquals("written", documents.write());

        // Logging in null gives a different denial, "not logged in", rather than the
        // anonymous-user message.
        loginService.login(null);
        assertEquals("not logged in", assertThrows(IllegalArgumentException.class, documents::read).getMessage());
    }
}
