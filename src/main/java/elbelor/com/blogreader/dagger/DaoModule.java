/*
 * Hands Dagger one prebuilt GeneralDao, so every injected screen and service shares it, along with
 * the session it holds.
 */
package elbelor.com.blogreader.dagger;

import elbelor.com.blogreader.dao.GeneralDao;

import dagger.Module;
import dagger.Provides;

@Module
public class DaoModule {

    private final GeneralDao generalDao;

    public DaoModule(GeneralDao generalDao) {
        this.generalDao = generalDao;
    }

    @Provides
    GeneralDao provideGeneralDao() {
        return generalDao;
    }
}
