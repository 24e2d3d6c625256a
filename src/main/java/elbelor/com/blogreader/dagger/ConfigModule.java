/*
 * Hands Dagger one prebuilt Config. Even without a scope, provideConfig returns that same instance
 * to every injection.
 */
package elbelor.com.blogreader.dagger;

import elbelor.com.blogreader.config.Config;

import dagger.Module;
import dagger.Provides;

@Module
public class ConfigModule {

    private final Config config;

    public ConfigModule(Config config) {
        this.config = config;
    }

    @Provides
    Config provideConfig() {
        return config;
    }
}
