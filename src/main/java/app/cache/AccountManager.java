package app.cache;

public class AccountManager {
}
