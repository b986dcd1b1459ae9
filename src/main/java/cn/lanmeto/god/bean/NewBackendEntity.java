package cn.lanmeto.god.bean;

/**
 * Java 服务端返回数据实体接口
 * 
 */
public interface NewBackendEntity {
}
