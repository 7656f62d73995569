/*
 * Assembles the ObjectBox schema for the storage tables and returns a store builder primed with
 * it. builder() first serialises the model from getModel(), which calls one buildEntity method per
 * table on a shared ModelBuilder. It then registers each table's EntityInfo singleton so the store
 * can map Java objects onto those entities. The entity ids, property ids and long uids in the
 * model must agree, property for property, with the generated info classes such as MediaTable_ and
 * RecommendTable_. Callers receive an unbuilt BoxStoreBuilder and still have to build the store
 * from it.
 */
package com.brarator.storage.table;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Builder for the ObjectBox database.
 */
public class MyObjectBox {

    /**
     * builder the BoxStore of database.
     *
     * @return BoxStoreBuilder
     */
    public static BoxStoreBuilder builder(){
        // getModel() runs first so the builder starts from the encoded schema. The entity() calls
        // that follow add the Java-side info for the same entities.
        BoxStoreBuilder mdb = new BoxStoreBuilder(getModel());
        // The ten entity() calls here cover the same ten entities that getModel builds, in the
        // same alphabetical order. Adding a table means adding it in both places.
        mdb.entity(DbVersion_.__INSTANCE);
        mdb.entity(DownloadTable_.__INSTANCE);
        mdb.entity(GoodsDetailTable_.__INSTANCE);
        mdb.entity(MediaTable_.__INSTANCE);
        mdb.entity(RecommendTable_.__INSTANCE);
        mdb.entity(SearchHistoryTable_.__INSTANCE);
        mdb.entity(ShelfFlagTable_.__INSTANCE);
        mdb.entity(ShelfLikeTable_.__INSTANCE);
        mdb.entity(ShelfUseTable_.__INSTANCE);
        mdb.entity(UserTable_.__INSTANCE);
        return mdb;
    }

    /**
     * The three last-id calls record the highest ids handed out across the whole model. The ten
     * buildEntity calls then add each table in turn.
     */
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // 16 and its uid are exactly the id pair of RecommendTable in buildEntityRecommendTable,
        // the highest entity id among the ten. The others use 1, 3, 4, 5, 7, 9, 13, 14 and 15, so
        // values such as 2 or 6 belong to no entity.
        modelBuilder.lastEntityId(16, 545390290164672704L);
        // Both are zero because no entity here declares an index or a relation, so there is no
        // last index id or last relation id to record.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        buildEntityDbVersion(modelBuilder);
        buildEntityDownloadTable(modelBuilder);
        buildEntityGoodsDetailTable(modelBuilder);
        buildEntityMediaTable(modelBuilder);
        buildEntityRecommendTable(modelBuilder);
        buildEntitySearchHistoryTable(modelBuilder);
        buildEntityShelfFlagTable(modelBuilder);
        buildEntityShelfLikeTable(modelBuilder);
        buildEntityShelfUseTable(modelBuilder);
        buildEntityUserTable(modelBuilder);
        // build() encodes the finished model into the byte array that builder() passes to the
        // BoxStoreBuilder constructor.
        return modelBuilder.build();
    }

    /**
     * for Version.
     */
    private static void buildEntityDbVersion(ModelBuilder modelBuilder) {
        // Every buildEntity method follows the same steps. It opens the entity by name, then sets
        // its id and uid and its last property id. It adds each property with a type code and its
        // own id and uid, and finally closes the entity with entityDone().
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("DbVersion");
        // lastPropertyId repeats the id and uid of the highest property in this entity, here
        // version with id 2.
        entityBuilder.id(9, 2898754346761037870L).lastPropertyId(2, 5078607982332825803L);
        entityBuilder.flags(1);
        // Type codes match the Java types in the info classes: MediaTable_ declares id as long and
        // it gets 6, String properties get 9, Integer ones 5 and Boolean ones 1. flags(1) appears
        // on each entity's id property and on no other property.
        entityBuilder.property("id", 6).id(1, 2307246242366468215L).flags(1);
        entityBuilder.property("version", 5).id(2, 5078607982332825803L);
        // entityDone() closes this entity on the shared ModelBuilder before getModel moves on to
        // the next buildEntity call.
        entityBuilder.entityDone();
    }

    /**
     * for Download.
     */
    private static void buildEntityDownloadTable(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("DownloadTable");
        // Property ids 1 to 10 are all in use, so the last property id is 10, the same id and uid
        // as url below.
        entityBuilder.id(7, 6827725692097677241L).lastPropertyId(10, 3410987381057407202L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 8494904466335786356L)
                .flags(1);
        entityBuilder.property("goodsId", 9).id(2, 1522054311943882909L);
        entityBuilder.property("itemId", 9).id(3, 5391344642264137949L);
        entityBuilder.property("downloadStatus", 9).id(4, 7189034377284039095L);
        entityBuilder.property("downloadProgress", 7).id(5, 241388090348853628L).flags(2);
        entityBuilder.property("time", 6).id(6, 2489006887479753534L);
        entityBuilder.property("uid", 9).id(7, 5554805015107279927L);
        entityBuilder.property("index", 5).id(8, 622521346400147910L);
        entityBuilder.property("type", 5).id(9, 7215618631394950175L);
        entityBuilder.property("url", 9).id(10, 3410987381057407202L);
        entityBuilder.entityDone();
    }

    /**
     * for GoodsDetail.
     */
    private static void buildEntityGoodsDetailTable(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("GoodsDetailTable");
        // The recorded last property id is 18, with a uid that no property below carries. The
        // highest property present is sequenceFlag with id 11, and id 7 is used by no property
        // here.
        entityBuilder.id(5, 3367412269892827514L).lastPropertyId(18, 669507945388683698L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 1357958128462013010L)
                .flags(1);
        entityBuilder.property("goodsId", 9).id(2, 7280969220161813780L);
        entityBuilder.property("itemId", 9).id(3, 136395150269980667L);
        entityBuilder.property("goodsType", 5).id(4, 6684948256966174706L).flags(2);
        entityBuilder.property("content", 9).id(5, 8228066509853289941L);
        entityBuilder.property("time", 6).id(6, 4578132681953535347L);
        entityBuilder.property("goodsName", 9).id(8, 2718067797186052602L);
        entityBuilder.property("goodsCover", 9).id(9, 28382465995745483L);
        entityBuilder.property("goodsProgres", 9).id(10, 3800725859453181870L);
        entityBuilder.property("sequenceFlag", 5).id(11, 8909971954003736160L).flags(2);
        entityBuilder.entityDone();
    }

    /**
     * for Media.
     */
    private static void buildEntityMediaTable(ModelBuilder modelBuilder) {
        // This name must equal MediaTable_.__DB_NAME. Each property id below must equal the model
        // id that MediaTable_ passes for the same name; for example, resourceNum is 30 in both.
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("MediaTable");
        // Entity id 4 matches MediaTable_.__ENTITY_ID, and last property id 38 is itemCover's id.
        // Unlike eight of the ten entities, this one gets no entityBuilder.flags call.
        entityBuilder.id(4, 8187986383441130175L).lastPropertyId(38, 7938817942477037428L);
        entityBuilder.property("id", 6).id(1, 1804056067460504186L)
                .flags(1);
        // Properties are listed in MediaTable_ ordinal order, not id order, so goodsId (id 3)
        // comes before itemId (id 2).
        entityBuilder.property("goodsId", 9).id(3, 6195539858520582416L);
        entityBuilder.property("resourceNum", 9).id(30, 8106187449401546276L);
        entityBuilder.property("itemId", 9).id(2, 1428581764833385594L);
        entityBuilder.property("orderNum", 9).id(33, 6343672977992114416L);
        entityBuilder.property("goodsType", 5).id(4, 5066433016309167658L).flags(2);
        entityBuilder.property("goodsName", 9).id(5, 2583194314367391203L);
        entityBuilder.property("title", 9).id(6, 2327970018817465645L);
        entityBuilder.property("cover", 9).id(7, 4206313199149058334L);
        entityBuilder.property("itemCover", 9).id(38, 7938817942477037428L);
        // length, playTime and size share type code 6 with id, even though MediaTable_ declares
        // them as boxed Long and id as primitive long.
        entityBuilder.property("length", 6).id(8, 9161008366861379592L).flags(2);
        entityBuilder.property("url", 9).id(9, 3562834857308117656L);
        entityBuilder.property("wordUrl", 9).id(10, 3607178019160481694L);
        entityBuilder.property("bookID", 9).id(11, 914376184178296227L);
        entityBuilder.property("bookName", 9).id(12, 4157064647445755595L);
        entityBuilder.property("author", 9).id(15, 8060702799500677210L);
        entityBuilder.property("playTime", 6).id(13, 630314472854926818L).flags(2);
        entityBuilder.property("size", 6).id(16, 1851054259865204462L).flags(2);
        entityBuilder.property("playUrl", 9).id(17, 7672447181033193419L);
        entityBuilder.property("index", 5).id(18, 6850875473244677587L);
        entityBuilder.property("itemType", 5).id(19, 5182165847497426716L);
        entityBuilder.property("goodsProgres", 9).id(20, 2240907543109179416L);
        entityBuilder.property("shareBeanJson", 9).id(22, 5642494273061614099L);
        entityBuilder.property("downloadFlag", 9).id(23, 4434285598748939107L);
        entityBuilder.property("albumId", 9).id(31, 4343671530290406311L);
        entityBuilder.property("courseContentType", 9).id(34, 9102790152363207027L);
        // isAiCollect and manuscriptComplete are both Boolean in MediaTable_. They are the only
        // properties in the whole model with type code 1.
        entityBuilder.property("isAiCollect", 1).id(35, 2805262008614948499L).flags(2);
        entityBuilder.property("manuscript", 9).id(36, 4453022746957939358L);
        entityBuilder.property("manuscriptComplete", 1).id(37, 950674245975608817L).flags(2);
        entityBuilder.entityDone();
    }

    /**
     * for Recommend.
     */
    private static void buildEntityRecommendTable(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("RecommendTable");
        // This id and uid are the ones getModel passes to lastEntityId, because 16 is the highest
        // entity id. Property id 3 is used by no property here, and the last property id stays 4
        // (content).
        entityBuilder.id(16, 545390290164672704L).lastPropertyId(4, 5086277637970827999L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 8240868230406451706L)
                .flags(1);
        entityBuilder.property("uid", 9).id(2, 5316093731680616701L);
        entityBuilder.property("content", 9).id(4, 5086277637970827999L);
        entityBuilder.entityDone();
    }

    /**
     * for SearchHistory.
     */
    private static void buildEntitySearchHistoryTable(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("SearchHistoryTable");
        entityBuilder.id(3, 8126395512339605844L).lastPropertyId(4, 2456734363373291519L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 7538027347121911433L)
                .flags(1);
        entityBuilder.property("userId", 9).id(2, 6179384969911063004L);
        entityBuilder.property("searchBody", 9).id(3, 5213432446045046138L);
        entityBuilder.property("time", 6).id(4, 2456734363373291519L).flags(2);
        entityBuilder.entityDone();
    }

    /**
     * for Shelf flag.
     */
    private static void buildEntityShelfFlagTable(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ShelfFlagTable");
        entityBuilder.id(15, 5727404339523592775L).lastPropertyId(3, 2691688529018037815L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 3839560918065164164L)
                .flags(1);
        entityBuilder.property("flag", 9).id(2, 2340697426598266308L);
        entityBuilder.property("uid", 9).id(3, 2691688529018037815L);
        entityBuilder.entityDone();
    }

    /**
     * for Shelf like.
     */
    private static void buildEntityShelfLikeTable(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ShelfLikeTable");
        // Like MediaTable, this entity sets no entity flags. Its property names, type codes and
        // ids are the same as ShelfUseTable's; the differences are its own uids and the absence of
        // flags(2) on buyStatus.
        entityBuilder.id(13, 393821515792480804L).lastPropertyId(18, 4043601060992406169L);
        entityBuilder.property("id", 6).id(1, 914606514808926870L)
                .flags(1);
        entityBuilder.property("goodsId", 9).id(2, 2100498105968823834L);
        entityBuilder.property("goodsName", 9).id(3, 3801700566625864553L);
        entityBuilder.property("goodsImg", 9).id(4, 2450923226586075906L);
        entityBuilder.property("goodsType", 5).id(5, 6028671222688125731L);
        entityBuilder.property("goodsTypeImg", 9).id(6, 5066409569504084154L);
        entityBuilder.property("goodsSubType", 5).id(7, 4455198416190975095L);
        // Declaration order here is not id order: contentClaInfoId (17) and claName (18) come
        // before state (8).
        entityBuilder.property("contentClaInfoId", 9).id(17, 4418981117616328802L);
        entityBuilder.property("claName", 9).id(18, 4043601060992406169L);
        entityBuilder.property("state", 5).id(8, 7951344998275248989L);
        entityBuilder.property("buyStatus", 5).id(9, 7885347980836821478L);
        entityBuilder.property("progress", 5).id(10, 8614813553349404085L);
        entityBuilder.property("tryType", 5).id(11, 7611271880425493077L);
        entityBuilder.property("contentType", 5).id(12, 3780815529613549593L);
        entityBuilder.property("updateTime", 6).id(13, 5291211402367560487L);
        entityBuilder.property("isDelete", 5).id(15, 3186843175940340950L);
        entityBuilder.property("uid", 9).id(16, 1353953328164483042L);
        entityBuilder.entityDone();
    }

    /**
     * for Shelf use.
     */
    private static void buildEntityShelfUseTable(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ShelfUseTable");
        // The last property id is 19 with its own uid, yet the highest property id below is 18,
        // and id 14 is used by no property.
        entityBuilder.id(14, 8513292287168466298L).lastPropertyId(19, 4758074062816738870L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 140923677464664047L)
                .flags(1);
        entityBuilder.property("goodsId", 9).id(2, 402468106727948047L);
        entityBuilder.property("goodsName", 9).id(3, 8441715076989443736L);
        entityBuilder.property("goodsImg", 9).id(4, 5831101257531348431L);
        entityBuilder.property("goodsType", 5).id(5, 4095884994892419836L);
        entityBuilder.property("goodsTypeImg", 9).id(6, 6407798154454165156L);
        entityBuilder.property("goodsSubType", 5).id(7, 7499086940044858046L);
        entityBuilder.property("contentClaInfoId", 9).id(17, 8033648409042958038L);
        entityBuilder.property("claName", 9).id(18, 1320300206629511782L);
        entityBuilder.property("state", 5).id(8, 6668269791531664673L);
        entityBuilder.property("buyStatus", 5).id(9, 5541279068622601728L).flags(2);
        entityBuilder.property("progress", 5).id(10, 5430804565777034816L);
        entityBuilder.property("tryType", 5).id(11, 5581920066799948629L);
        entityBuilder.property("contentType", 5).id(12, 7388237023181017042L);
        entityBuilder.property("updateTime", 6).id(13, 2654735845198806977L);
        entityBuilder.property("isDelete", 5).id(15, 1299821460331653117L);
        entityBuilder.property("uid", 9).id(16, 7833957893334103136L);
        entityBuilder.entityDone();
    }

    /**
     * for User.
     */
    private static void buildEntityUserTable(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("UserTable");
        // The last property id is 31, which is themeColor. Ids 7, 12, 13, 25 and 26 are used by no
        // property of this entity.
        entityBuilder.id(1, 1179669681011375138L).lastPropertyId(31, 3844420740116372121L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 1297765755106930657L)
                .flags(1);
        entityBuilder.property("nickName", 9).id(2, 7997950350833303176L);
        entityBuilder.property("userID", 9).id(3, 553074035408719007L);
        entityBuilder.property("token", 9).id(4, 3606712212575313824L);
        entityBuilder.property("photo", 9).id(5, 3018148084984987163L);
        entityBuilder.property("describe", 9).id(6, 3423255047444780637L);
        entityBuilder.property("gender", 9).id(19, 8870720511067370179L);
        entityBuilder.property("birthday", 9).id(20, 2474025048761294583L);
        entityBuilder.property("provinceId", 9).id(21, 3330600764261940697L);
        entityBuilder.property("cityId", 9).id(22, 7781328162002812700L);
        entityBuilder.property("regionId", 9).id(27, 7720055594506037077L);
        entityBuilder.property("provinceName", 9).id(23, 7606809964005357152L);
        entityBuilder.property("cityName", 9).id(24, 8985872313896264091L);
        entityBuilder.property("regionName", 9).id(28, 303460836121263105L);
        entityBuilder.property("key", 9).id(8, 7019944883217615640L);
        entityBuilder.property("phoneNum", 9).id(9, 809376377888678085L);
        entityBuilder.property("weChatName", 9).id(10, 4471541532909704028L);
        entityBuilder.property("balance", 5).id(11, 2326320623641945937L)
                .flags(2);
        entityBuilder.property("messageNum", 5).id(14, 7659848845276580163L)
                .flags(2);
        entityBuilder.property("wechat", 9).id(15, 5374646244092752291L);
        entityBuilder.property("qq", 9).id(16, 6354089529422333764L);
        entityBuilder.property("weibo", 9).id(17, 6320135059535471262L);
        entityBuilder.property("lastLoginTime", 6).id(18, 2197371805406397815L);
        entityBuilder.property("level", 9).id(29, 7994883492022886565L);
        entityBuilder.property("infoDeliverFlag", 9).id(30, 4260681548766419546L);
        entityBuilder.property("themeColor", 9).id(31, 3844420740116372121L);
        entityBuilder.entityDone();
    }
}
