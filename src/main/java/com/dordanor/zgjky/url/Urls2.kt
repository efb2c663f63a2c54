/*
 * Holds the server addresses the app calls, each built by appending a relative page path to
 * Urls.url. Every property is a var computed once, when Urls2 is first used. Later changes to
 * Urls.url therefore do not reach these values, while each property can still be reassigned on its
 * own.
 */
package com.dordanor.zgjky.url

/**
 * Plain string joining adds no separator, so Urls.url must end with a slash for a path such as
 * "App/Health/Home.aspx" to sit under it.
 */
object Urls2 {
    // 120项主页接口
    var Home = Urls.url + "App/Health/Home.aspx"
    /**
     * 常见用药
     */
    var DiseaseDrugDepartment = Urls.url + "App/Health/DiseaseDrugDepartment.aspx"

    /**
     * 职业病
     */
    var OccupationalTypeList = Urls.url + "App/Health/OccupationalTypeList.aspx"

    var DiseaseDrugList = Urls.url + "App/Health/DiseaseDrugList.aspx"

    var OccupationalList = Urls.url + "App/Health/OccupationalList.aspx"

    /**
     * 三维图库
     */
    var RightsList = Urls.url + "App/Health/RightsList.aspx"

    var RightsZGList = Urls.url + "App/Health/RightsZGList.aspx"

    var RightsSQRH = Urls.url + "App/Health/RightsSQRH.aspx"
    var RightsZGLXFJJ = Urls.url + "App/Health/RightsZGLXFJJ.aspx"
    var VideoConsultList = Urls.url + "App/Health/VideoConsultList.aspx"
    var SearchList = Urls.url + "App/Health/SearchList.aspx"
    /**
     * 贫困户
     */
    var SignUpRecord = Urls.url + "App/Health/SignUpRecord.aspx"
    var ScoreTaskList = Urls.url + "App/Health/ScoreTaskList.aspx"
    var TaskScoreReceive = Urls.url + "App/Health/TaskScoreReceive.aspx"
    var OpenFunction = Urls.url + "App/Health/OpenFunction.aspx"
    /**
     * 运动
     */
    var stepNumCharts = Urls.url + "App/Health/StepNumCharts.aspx"
    var StepNumCount = Urls.url + "App/Health/StepNumCount.aspx"
    var UploadStepNum = Urls.url + "App/Health/UploadStepNum.aspx"

    /**
     * Points at a static HTML page under Singlepage rather than an .aspx page under App/Health.
     */
    var share = Urls.url + "Singlepage/SignIn.html"

    /**
     * 用药提醒
     */
    var ReliefRecord = Urls.url + "App/Health/ReliefRecord.aspx"
    var ReliefRecordEdit = Urls.url + "App/Health/ReliefRecordEdit.aspx"

    /**
     * 难事
     */
    var H5Difficult = Urls.url + "Mobile/H5Difficult.aspx"
    /**
     * Like H5Difficult, this page sits under Mobile rather than App/Health.
     */
    var H5DifficultInfo = Urls.url + "Mobile/H5DifficultInfo.aspx"
    /**
     * 中央医院
     */
    var VideoMain = Urls.url + "App/Health/VideoMain.aspx"
    /**
     * 免费问诊列表
     */
    var RightsMFWQList = Urls.url + "App/Health/RightsMFWQList.aspx"
    /**
     * This and TZCS are static HTML files directly under the base address, with no folder in
     * between.
     */
    var swkll = Urls.url + "swkll.html"
    var TZCS = Urls.url + "TZCS.html"
}
