package kc;

import com.renralio.voicebook.entity.galrinex.SimpleKeyValueEntity;

import java.util.List;

/** The pronunciation-test screen as its data source sees it: takes the syllables to test. */
public interface ContractView {
    void onDataLoaded(List<SimpleKeyValueEntity> list);
}
