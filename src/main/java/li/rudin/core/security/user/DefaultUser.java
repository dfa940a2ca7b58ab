package li.rudin.core.security.user;

import java.util.Arrays;
import java.util.List;

/**
 * Without roles the list is empty, never null: the interceptor loops over it.
 */
public class DefaultUser implements User {

    private final String name;

    private final String hash;

    private final List<String> roles;

    public DefaultUser(String name, String hash, String... roles) {
        this.name = name;
        this.hash = hash;
        this.roles = Arrays.asList(roles);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<String> getRoles() {
        return roles;
    }

    @Override
    public String getHash() {
        return hash;
    }
}
