package li.rudin.core.security.user;

/**
 * Source of user definitions, looked up by username.
 */
public interface UserProvider {

    /**
     * Load a user definition
     * @param username
     * @return user
     */
    User getUser(String username);

}
