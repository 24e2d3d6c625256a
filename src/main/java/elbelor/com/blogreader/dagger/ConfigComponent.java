/*
 * Dagger component built from the config, DAO and post loader modules. Each inject method fills
 * the @Inject fields of one screen or service type.
 */
package elbelor.com.blogreader.dagger;

import elbelor.com.blogreader.PostActivity;
import elbelor.com.blogreader.PostListActivity;
import elbelor.com.blogreader.base.view.BlogListFragment;
import elbelor.com.blogreader.base.view.PostListFragment;
import elbelor.com.blogreader.service.NotificationService;

import dagger.Component;

/**
 * All three modules take constructor arguments, so the generated builder must be handed an
 * instance of each one.
 */
@Component(modules = {ConfigModule.class, DaoModule.class, PostLoaderModule.class})
public interface ConfigComponent {

    void inject(PostListActivity activity);

    void inject(PostActivity activity);

    void inject(BlogListFragment fragment);

    void inject(PostListFragment fragment);

    void inject(NotificationService service);
}
