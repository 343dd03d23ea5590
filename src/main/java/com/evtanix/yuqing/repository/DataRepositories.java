/*
 * Pairs each repository with a new network data source and the shared Default coroutine
 * dispatcher, which is meant for CPU-bound work.
 */
package com.evtanix.yuqing.repository;

import com.evtanix.yuqing.data.firstpage.api.HomePageDataRepository;
import com.evtanix.yuqing.data.firstpage.api2.HomePageDataNetSource;
import com.evtanix.yuqing.data.mine.api.MineInfoNetDataSource;
import com.evtanix.yuqing.data.mine.repository.MineInfoRepository;

import kotlinx.coroutines.Dispatchers;

/**
 * Holds repositories created once at class load. Both getters always return the same instances;
 * Kotlin callers read the public static fields.
 */
@SuppressWarnings("ALL")
public final class DataRepositories {

    /**
     * INSTANCE is created before the two repositories, but the getters read the static fields at
     * call time, so they see them once class initialization has finished.
     */
    public static final DataRepositories INSTANCE = new DataRepositories();

    public static final MineInfoRepository mineRepository
            = new MineInfoRepository(new MineInfoNetDataSource(), Dispatchers.getDefault());

    public static final HomePageDataRepository firstPageRepository
            = new HomePageDataRepository(new HomePageDataNetSource(), Dispatchers.getDefault());

    /**
     * Private, so INSTANCE is the only object through which the instance getters can be reached.
     */
    private DataRepositories() {
    }

    public final HomePageDataRepository getFirstPageRepository() {
        return firstPageRepository;
    }

    public final MineInfoRepository getMineRepository() {
        return mineRepository;
    }

}
