package com.elrolix.peoplesafety;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.elrolix.peoplesafety.Activity.safeSchool.SchoolQueryListActivity;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.javabean.ClassBean;
import com.elrolix.peoplesafety.javabean.SchoolBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The safe-campus jobs (issue 12). J59's role verification picks its school and class with
 * SchoolQueryListActivity; the verification screen itself waits for the role homes (see report).
 */
public class SchoolTest extends StandInTestCase {

    private void signedIn() {
        Store.User me = server.store.addUser("13900000012", "secret1");
        server.store.issueToken(me);
        SpHelper.getInstance().putString("token", me.token);
        SpHelper.getInstance().putString("user_id", me.userId);
        server.school.addSchool("G1", "第一中学");
        server.school.addSchool("G2", "实验小学");
        server.school.addSquad("G1", "S11", "初一(1)班");
        server.school.addSquad("G1", "S12", "初一(2)班");
        server.school.addSquad("G2", "S21", "一年级(1)班");
    }

    /** J59: the picker lists the schools, filters by name or code, and hands back the tapped one; then that school's classes. */
    @Test
    public void pickSchoolThenItsClass() throws Exception {
        signedIn();
        Intent pickSchool = new Intent(RuntimeEnvironment.getApplication(), SchoolQueryListActivity.class);
        pickSchool.putExtra("intent_type", 1);
        Activity schools = start(pickSchool);
        ListView list = schools.findViewById(R.id.school_query_lv);
        await(() -> list.getAdapter().getCount() == 2);
        ((EditText) schools.findViewById(R.id.school_query_search_et)).setText("G2");
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(schools).getResultCode());
        SchoolBean school = (SchoolBean) shadowOf(schools).getResultIntent().getSerializableExtra("SchoolBean");
        assertEquals("实验小学", school.getName());

        Intent pickClass = new Intent(RuntimeEnvironment.getApplication(), SchoolQueryListActivity.class);
        pickClass.putExtra("intent_type", 2);
        pickClass.putExtra("school", "G1");
        Activity classes = start(pickClass);
        ListView classList = classes.findViewById(R.id.school_query_lv);
        await(() -> classList.getAdapter().getCount() == 2);
        ((EditText) classes.findViewById(R.id.school_query_search_et)).setText("(2)");
        assertEquals(1, classList.getAdapter().getCount());
        classList.getAdapter().getView(0, null, classList).performClick();
        ClassBean picked = (ClassBean) shadowOf(classes).getResultIntent().getSerializableExtra("ClassBean");
        assertEquals("S12", picked.getSquadId());
    }
}
