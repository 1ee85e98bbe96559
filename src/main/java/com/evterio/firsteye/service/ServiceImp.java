/*
 * Maps service interface names to implementation objects for the IService lookup. A static HashMap
 * keyed by the interface's class name is filled lazily: the first request for an interface calls
 * createService, which picks the implementation by comparing names, and later requests return the
 * cached object. The two-argument lookup can instead return a fresh instance of the cached
 * object's class.
 */
package com.evterio.firsteye.service;

import android.content.Context;

import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.dynamic.IDynamic;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.channel.IChannelReport;
import com.evterio.base.service.market.IMarket;
import com.evterio.base.service.point.IPointEvent;
import com.evterio.base.service.point.PointEventImp;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.service.push.IPush;
import com.evterio.base.service.report.IReport;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.thirdlogin.IThirdLogin;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.firsteye.service.log.LogImpl;
import com.evterio.firsteye.service.log.channel.ChannelReport;
import com.evterio.firsteye.service.market.MarketImpl;
import com.evterio.firsteye.service.publish.PublishImpl;
import com.evterio.firsteye.service.pv.InteractImpl;
import com.evterio.firsteye.service.report.ReportImpl;
import com.evterio.firsteye.service.upload.UploadImpl;
import com.evterio.firsteye.service.userdata.UserDataImpl;
import com.evterio.push.JPushManager;
import com.evterio.share.manager.ShareManager;
import com.evterio.usercenter.commentservice.CommentImpl;
import com.evterio.usercenter.dynamicservice.DynamicImpl;

import java.util.HashMap;

public class ServiceImp extends IService {

    private static final String TAG = "ServiceImp";

    /**
     * Static, so cached implementations outlive any single ServiceImp and are shared by every
     * lookup.
     */
    private static HashMap<String, Object> services;
    static {
        services = new HashMap<>();
    }
    private ServiceImp(){}
    /**
     * Lazily creates the singleton kept in the inherited instance field; synchronized so
     * concurrent first calls end up with one object.
     */
    public synchronized static IService getInstance(){
        if(instance == null){
            instance = new ServiceImp();
        }
        return instance;
    }
    public Context context;

    @Override
    protected <T> T getServiceImpl(Class<T> tClass) {
        String clazz = tClass.getName();
        // An interface with no matching branch leaves no entry, so the get below returns null and
        // every later call retries createService.
        if(!services.containsKey(clazz)){
            createService(clazz);
        }
        return (T)services.get(clazz);
    }

    @Override
    protected <T> T getServiceImpl(Class<T> tClass, boolean type) {
        String clazz = tClass.getName();
        if(!services.containsKey(clazz)){
            createService(clazz);
        }
        // With type false the shared cached object is returned; with true a new object is built
        // through the no-argument constructor of the cached object's class, and null comes back if
        // that class cannot be instantiated or its constructor is not accessible.
        if(!type){
            return (T) services.get(clazz);
        }else{
            // 按已注册实现的类型新建一个实例
            try {
                return (T) services.get(clazz).getClass().newInstance();
            } catch (InstantiationException e) {
                return null;
            } catch (IllegalAccessException e) {
                return null;
            }
        }
    }


    private void createService(String clazz){
        // IShare and IThirdLogin are cached under separate keys, so each one that is requested
        // gets its own ShareManager rather than a shared one.
        if(IShare.class.getName().equals(clazz) || IThirdLogin.class.getName().equals(clazz)){
            services.put(clazz,new ShareManager());
        }else if(IUserData.class.getName().equals(clazz)){
           // Some branches store the implementation's shared getInstance object and others a new
           // object; either way the cache then holds that object for all later lookups.
           services.put(clazz, UserDataImpl.getInstance());
        }else if(IUpload.class.getName().equals(clazz)){
            services.put(clazz, UploadImpl.getInstance());
        }else if(IPublish.class.getName().equals(clazz)){
            services.put(clazz, PublishImpl.getInstance());
        }else if (IPush.class.getName().equals(clazz)) {
            services.put(clazz, new JPushManager());
        }else if(IInteract.class.getName().equals(clazz)){
            services.put(clazz, new InteractImpl());
        }else if(IDynamic.class.getName().equals(clazz)){
            services.put(clazz,new DynamicImpl());
        }else if(IComment.class.getName().equals(clazz)){
            services.put(clazz,new CommentImpl());
        }else if(ILog.class.getName().equals(clazz)){
            services.put(clazz,new LogImpl());
        }else if(IMarket.class.getName().equals(clazz)){
            services.put(clazz,new MarketImpl());
        }else if(IReport.class.getName().equals(clazz)){
            services.put(clazz,new ReportImpl());
        }else if(IChannelReport.class.getName().equals(clazz)){
            services.put(clazz,new ChannelReport());
        }else if(IPointEvent.class.getName().equals(clazz)){
            services.put(clazz, PointEventImp.getInstance());
        }
    }

}
