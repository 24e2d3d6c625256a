/*
 * Hands Dagger one prebuilt PostLoader, so every injection shares it and its single background
 * thread. That thread runs loads one after another.
 */
package elbelor.com.blogreader.dagger;

import elbelor.com.blogreader.network.PostLoader;

import dagger.Module;
import dagger.Provides;

@Module
public class PostLoaderModule {

    private final PostLoader postLoader;

    public PostLoaderModule(PostLoader postLoader) {
        this.postLoader = postLoader;
    }

    @Provides
    PostLoader providePostLoader() {
        return postLoader;
    }
}
