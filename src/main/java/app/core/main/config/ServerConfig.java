package app.core.main.config;

import app.news.request.NewsRequestFactory;

/**
 * The server's base urls (RL_BASE_URL and the others), read from NewsRequestFactory, which keeps
 * and updates them.
 */
public class ServerConfig extends NewsRequestFactory {
}
