package app.quest;

/**
 * The signed-in user as most screens reach it: the one UserManager that holds the user model.
 */
public final class UserService {

    private UserService() {}

    public static UserManager getInstance() {
        return UserManager.getInstance();
    }
}
