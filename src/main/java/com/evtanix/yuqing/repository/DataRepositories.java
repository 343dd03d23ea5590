package com.evtanix.yuqing.repository;

import com.evtanix.yuqing.data.firstpage.api.HomePageDataRepository;
import com.evtanix.yuqing.data.firstpage.api2.HomePageDataNetSource;
import com.evtanix.yuqing.data.mine.api.MineInfoNetDataSource;
import com.evtanix.yuqing.data.mine.repository.MineInfoRepository;

/**
 * Holds repositories created once at class load. Both getters always return the same instances.
 */
@SuppressWarnings("ALL")
public final class DataRepositories {

    public static final DataRepositories INSTANCE = new DataRepositories();

    private static final MineInfoRepository mineRepository
            = new MineInfoRepository(new MineInfoNetDataSource(null, 1, null), null, 2, null);

    private static final HomePageDataRepository firstPageRepository
            = new HomePageDataRepository(new HomePageDataNetSource(null, 1, null), null, 2, null);

    private DataRepositories() {
    }

    public final HomePageDataRepository getFirstPageRepository() {
        return firstPageRepository;
    }

    public final MineInfoRepository getMineRepository() {
        return mineRepository;
    }

}
