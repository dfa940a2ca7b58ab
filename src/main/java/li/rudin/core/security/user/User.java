/*
 * Serializable account record holding a name, role names and a hash.
 */
package li.rudin.core.security.user;

import java.io.Serializable;
import java.util.List;

public interface User extends Serializable {

    String getName();

    List<String> getRoles();

    String getHash();
}
