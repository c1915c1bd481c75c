/*
 * Fills a LinkedHashMap of Notice entries once, when the object is first used, and publishes a
 * read-only copy that keeps insertion order. PermissionTips reads entries with getValue, so a code
 * with no entry throws NoSuchElementException there. Three entries embed the app name taken from
 * MainApplication at that moment.
 */
package app.storage.permission

import com.base.app.MainApplication
import com.hbzs.samecity.tcxzsc.base.R
import com.lorreno.model.Notice

// Permission explanation texts shown to the user, keyed by permission request code.
object PermissionDescriptions {
    /**
     * Holds one Notice per request code. It is assigned only once, after every entry below has
     * been added.
     */
    val descriptions: Map<Int, Notice>

    /**
     * Runs inside the JVM class initializer, so concurrent first accesses wait for it. If it
     * throws, that access gets ExceptionInInitializerError and later ones get
     * NoClassDefFoundError.
     */
    init {
        // A mutable working map is filled here and sealed at the end. Callers only ever see the
        // finished map.
        val source = LinkedHashMap<Int, Notice>()
        
        // Entries are keyed by the Int from StateCodes. If two codes return the same value, the
        // later assignment silently replaces the earlier Notice.
        source[StateCodes.state1] = Notice(
            "相机权限使用说明",
            "用于拍摄图片和视频，请开启权限，方便您继续使用功能",
            R.mipmap.icon_permission_camera,
            "需要访问您的“相机权限”，才能拍摄图片和视频，请开启权限，方便您继续使用功能",
            "相机"
        )
        // PermissionTips.storageTip returns this entry. Its fourth string is the second with a
        // 需要访问您的 prefix.
        source[StateCodes.state2] = Notice(
            "存储权限使用说明",
            "用于读取和写入相册内容，请开启权限",
            R.mipmap.icon_permission_storage,
            "需要访问您的“存储权限”，用于读取和写入相册内容，请开启权限",
            "存储"
        )
        // The second and fourth strings are identical here, and the phone icon is shared with the
        // state18 entry.
        source[StateCodes.state3] = Notice(
            "电话权限使用说明",
            "来电秀功能需要开启电话权限，以拨打和管理通话，请开启权限",
            R.mipmap.icon_permission_phone,
            "来电秀功能需要开启电话权限，以拨打和管理通话，请开启权限",
            "电话"
        )
        // Uses the wallpaper icon, which the state6 entry also uses, so the icon alone does not
        // identify a permission.
        source[StateCodes.state4] = Notice(
            "相册权限使用说明",
            "用于读取相册内容，请开启权限",
            R.mipmap.icon_permission_wallpaper,
            "用于读取相册内容，请开启权限",
            "相册"
        )
        // The app name is read from MainApplication.instance while this object initializes, so the
        // first access to PermissionDescriptions must come after the application is created. The string is
        // resolved only once, so a later locale change does not update this text.
        source[StateCodes.state5] = Notice(
            "短信权限使用说明",
            "用于用户快捷发送短信",
            R.mipmap.icon_permission_ls,
            "“${MainApplication.instance.getString(R.string.app_name)}”请求访问您的短信权限，用于用户快捷发送短信",
            "信息"
        )
        // Its label 壁纸 appears only once, while 存储, 麦克风, 铃声 and 位置 each recur across several keys.
        source[StateCodes.state6] = Notice(
            "修改桌面壁纸权限使用说明",
            "用于更换桌面壁纸，需要您授权相应的权限",
            R.mipmap.icon_permission_wallpaper,
            "用于更换桌面壁纸，需要您授权相应的权限",
            "壁纸"
        )
        // One of three entries on icon_permission_ls, along with the sms and music entries.
        source[StateCodes.state7] = Notice(
            "开启通讯录权限使用说明",
            "通讯录传输功能需要开启通讯录权限，以获取和写入通讯录，请开启权限",
            R.mipmap.icon_permission_ls,
            "通讯录传输功能需要开启通讯录权限，以获取和写入通讯录，请开启权限",
            "通讯录"
        )
        // The last of the icon_permission_ls entries; its second and fourth strings are the same.
        source[StateCodes.state8] = Notice(
            "音乐权限使用说明",
            "用于读取和写入本地音频文件，请开启权限",
            R.mipmap.icon_permission_ls,
            "用于读取和写入本地音频文件，请开启权限",
            "音乐"
        )
        // state9 and state10 both describe the microphone with different titles and purposes, so
        // callers must pick the code that matches their use.
        source[StateCodes.state9] = Notice(
            "麦克风权限说明",
            "用于录制人声，宠物声音，请开启权限",
            R.mipmap.icon_permission_microphone,
            "用于录制人声，宠物声音，请开启权限",
            "麦克风"
        )
        // Unlike most entries, the prefixed text is the second string here and the fourth lacks
        // it.
        source[StateCodes.state10] = Notice(
            "麦克风权限使用说明",
            "需要访问您的“麦克风权限”，用于监控录制声音，请开启权限",
            R.mipmap.icon_permission_microphone,
            "用于监控录制声音，请开启权限",
            "麦克风"
        )
        // Identical second and fourth strings, and the only entry using icon_permission_clipboard.
        source[StateCodes.state11] = Notice(
            "剪贴板权限使用说明",
            "是否允许读取剪切板功能，便于您更快发送相关反馈邮件！",
            R.mipmap.icon_permission_clipboard,
            "是否允许读取剪切板功能，便于您更快发送相关反馈邮件！",
            "剪贴板"
        )
        // The text asks for storage access, but the label is 闹钟, so this entry stays out of the 存储
        // group.
        source[StateCodes.state12] = Notice(
            "闹钟存储权限使用说明",
            "为确保闹钟正常响铃，需要您授权相应的存储权限",
            R.mipmap.icon_permission_alarm,
            "为确保闹钟正常响铃，需要您授权相应的存储权限",
            "闹钟"
        )
        // Like the sms entry, the fourth argument embeds the app name, which is fixed at
        // initialization.
        source[StateCodes.state13] = Notice(
            "修改系统权限弹窗使用说明",
            "用于读取设备号码，保证您的图片、音视频在手机上正常使用，请开启权限",
            R.mipmap.icon_permission_system,
            "“${MainApplication.instance.getString(R.string.app_name)}”需要获取您的设备信息权限,用于读取设备号码，保证您的图片、音视频在手机上正常使用",
            "设备信息"
        )
        // Like the storage entry, the fourth string is the second with a 需要访问您的 prefix.
        source[StateCodes.state14] = Notice(
            "应用列表权限使用说明",
            "用于识别不同软件以进行针对化病毒查杀，请开启权限",
            R.mipmap.icon_permission_app,
            "需要访问您的“应用列表权限”，用于识别不同软件以进行针对化病毒查杀，请开启权限",
            "应用列表"
        )
        // This entry and cleanStorage reuse the same "存储" label as the storage entry. Only the key
        // tells them apart.
        source[StateCodes.state15] = Notice(
            "来电秀存储权限使用说明",
            "用于用户来电视频、铃声的播放和显示，请开启权限",
            R.mipmap.icon_permission_call,
            "“${MainApplication.instance.getString(R.string.app_name)}”请求访问您的照片与音视频，用于用户来电视频、铃声的播放和显示",
            "存储"
        )
        // No line assigns StateCodes.state16, so getValue with it throws and get returns null.
        // This entry and state19 share both title and label 铃声.
        source[StateCodes.state17] = Notice(
            "铃声权限使用说明",
            "若设置有声音的来电秀，需打开声音开关",
            R.mipmap.icon_permission_call,
            "若设置有声音的来电秀，需打开声音开关（需注意下设置里面的声音与振动及铃声也需要打开哦）",
            "铃声"
        )
        // Uses the phone icon rather than the storage icon, though its texts are about storage.
        source[StateCodes.state18] = Notice(
            "清理存储权限使用说明",
            "提供全面的管理文件服务，请开启权限",
            R.mipmap.icon_permission_phone,
            "需要访问您的“存储权限”，提供全面的管理文件服务，请开启权限",
            "存储"
        )
        // The second 铃声 entry; its texts are about reading call state and mobile network
        // information.
        source[StateCodes.state19] = Notice(
            "铃声权限使用说明",
            "用于访问读取通话状态和移动网络信息，请开启权限",
            R.mipmap.icon_permission_ring,
            "需要访问您的“铃声权限”，访问读取通话状态和移动网络信息，请开启权限",
            "铃声"
        )
        // First of five location entries, state20 to state24, which share title, icon and label
        // and differ only in the stated purpose.
        source[StateCodes.state20] = Notice(
            "位置权限使用说明",
            "基于您的位置信息提供附近WiFi信息，请开启权限",
            R.mipmap.icon_permission_location,
            "需要访问您的“定位权限”，基于您的位置信息提供附近WiFi信息，请开启权限",
            "位置"
        )
        // Identical to state20 except that the purpose is local weather.
        source[StateCodes.state21] = Notice(
            "位置权限使用说明",
            "基于您的位置信息提供当地天气信息，请开启权限",
            R.mipmap.icon_permission_location,
            "需要访问您的“定位权限”，基于您的位置信息提供当地天气信息，请开启权限",
            "位置"
        )
        // The purpose here is precise navigation; every other field matches the other location
        // entries.
        source[StateCodes.state22] = Notice(
            "位置权限使用说明",
            "用于提供精确的定位导航类服务，请开启权限",
            R.mipmap.icon_permission_location,
            "需要访问您的“定位权限”，用于提供精确的定位导航类服务，请开启权限",
            "位置"
        )
        // The purpose here is check-in watermark settings.
        source[StateCodes.state23] = Notice(
            "位置权限使用说明",
            "基于您的位置信息提供打卡水印设置，请开启权限",
            R.mipmap.icon_permission_location,
            "需要访问您的“定位权限”，基于您的位置信息提供打卡水印设置，请开启权限",
            "位置"
        )
        // The purpose here is bus services; this is the last entry written to the map.
        source[StateCodes.state24] = Notice(
            "位置权限使用说明",
            "用于提供精确的定位公交类服务，请开启权限",
            R.mipmap.icon_permission_location,
            "需要访问您的“定位权限”，用于提供精确的定位公交类服务，请开启权限",
            "位置"
        )

        // Sealing happens after all assignments. Any new entry must be added above this line, or
        // it will not appear in descriptions.
        descriptions = source.toMap()
    }
}
