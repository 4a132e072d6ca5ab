package main.activity.test.com.mylibrary.convenientbanner;

/*type of view holder new instance is created by this */
public interface CBViewHolderCreator<Holder> {

    Holder createHolder();
}
